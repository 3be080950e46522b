/*
 * Holds a distance range in kilometres as strings, where a missing upper bound means the range is
 * open-ended.
 */
package com.fenrotix.uncleserver.view.filters;

public class NearDistanceFilterItem implements IFilterItem {

    private String distanceFrom;

    private String distanceTo;

    public NearDistanceFilterItem() {
    }

    public NearDistanceFilterItem(String distanceFrom, String distanceTo) {
        this.distanceFrom = distanceFrom;
        this.distanceTo = distanceTo;
    }

    public String getDistanceFrom() {
        return distanceFrom;
    }

    public void setDistanceFrom(String distanceFrom) {
        this.distanceFrom = distanceFrom;
    }

    public String getDistanceTo() {
        return distanceTo;
    }

    public void setDistanceTo(String distanceTo) {
        this.distanceTo = distanceTo;
    }

    @Override
    public String getDisplayLabel() {
        // From "0" with no upper bound is the default choice. Any other missing upper bound reads
        // as "N km and above", so ("5", null) gives 5km以上, and ("1", "3") gives 1km-3km.
        if("0".equals(distanceFrom) && distanceTo==null){
            return "默认";
        }else if(distanceTo==null){
            return distanceFrom+"km以上";
        }else{
            return distanceFrom+"km-"+distanceTo+"km";
        }
    }

}
