package com.fenrotix.uncleserver.data.model;

/**
 * Holds sex, age, height and weight as strings and two int codes, behavior_type and illness_type,
 * all set once by the constructor and then only read.
 */
public class ServePeople {
    private String sex;
    private String age;
    private String height;
    private String weight;
    private int behavior_type;
    private int illness_type;

    /**
     * No validation is done, so empty or non-numeric text for age, height or weight is kept as
     * given.
     */
    public ServePeople(String sex, String age, String height, String weight, int behavior_type, int illness_type) {
        this.sex = sex;
        this.age = age;
        this.height = height;
        this.weight = weight;
        this.behavior_type = behavior_type;
        this.illness_type = illness_type;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public int getBehavior_type() {
        return behavior_type;
    }

    public int getIllness_type() {
        return illness_type;
    }
}
