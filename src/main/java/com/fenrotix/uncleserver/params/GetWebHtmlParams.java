/*
 * Request holder on BaseParam pairing relation_id with type, both strings assigned without
 * validation.
 */
package com.fenrotix.uncleserver.params;

public class GetWebHtmlParams extends BaseParam {
    private String relation_id;
    private String type;

    public void setRelation_id(String relation_id) {
        this.relation_id = relation_id;
    }

    public void setType(String type) {
        this.type = type;
    }
}
