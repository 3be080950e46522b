package com.fenrotix.uncleserver.view.Map;

import android.content.Intent;

/**
 * Map place picker for an address (AddPlaceActivity, request 1003). It is ChooseServiceAddress,
 * except that the picked place goes back with RESULT_OK as lat, lot, name, mainplace, city, area
 * and provience instead of becoming the app's location.
 */
public class SearchLocationActivity extends ChooseServiceAddress {

    @Override
    protected boolean onChoosePlace(Intent place) {
        setResult(RESULT_OK, place);
        finish();
        return true;
    }
}
