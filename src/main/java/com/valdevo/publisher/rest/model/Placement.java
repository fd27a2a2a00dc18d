/*
 * One placement of an ad: its id, its source, and integer sort and location values.
 */
package com.valdevo.publisher.rest.model;

public class Placement {
    public String placement_id;
    public String source;
    public int sort;

    public int location;
}
