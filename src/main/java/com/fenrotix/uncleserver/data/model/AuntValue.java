/*
 * Read-only holder of eight values: auntid and king_state as ints, score as a double, and age,
 * name, order_sumcount, origin_place and picurl as strings.
 */
package com.fenrotix.uncleserver.data.model;

public class AuntValue {
    /**
     * age and order_sumcount are stored as text, so sorting or arithmetic on them needs parsing
     * first.
     */
    private String age;
    private int auntid;
    private int king_state;
    private String name;
    private String order_sumcount;
    private String origin_place;
    private String picurl;
    private double score;

    public String getAge() {
        return age;
    }

    public int getAuntid() {
        return auntid;
    }

    public int getKing_state() {
        return king_state;
    }

    public String getName() {
        return name;
    }

    public String getOrder_sumcount() {
        return order_sumcount;
    }

    public String getOrigin_place() {
        return origin_place;
    }

    public String getPicurl() {
        return picurl;
    }

    public double getScore() {
        return score;
    }
}
