// Stand-in for citypicker's CheckPermissionsListener (com.zaaach.citypicker), which is not served.
// Written from CityPickerActivity, which implements it and calls it after its permission request.
package com.zaaach.citypicker;

import java.util.List;

public interface CheckPermissionsListener {
    void onGranted();

    void onDenied(List<String> permissions);
}
