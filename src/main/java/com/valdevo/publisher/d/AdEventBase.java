/*
 * Payload-free event that BatmobiAdListener posts on the EventBus after it renders a native ad.
 */
package com.valdevo.publisher.d;

public class AdEventBase {
}
