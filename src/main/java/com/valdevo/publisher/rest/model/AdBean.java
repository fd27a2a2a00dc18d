/*
 * One ad entry: its id and the placements parsed for it.
 */
package com.valdevo.publisher.rest.model;

import java.util.List;

public class AdBean {
    public String ad_id;
    public List<Placement> placements;
}
