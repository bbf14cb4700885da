package com.belvevia.formaintenance.interfaceclass;

import android.os.Bundle;

/**
 * Lets a hosting screen react when a fragment it opened finishes with a result.
 */
public interface FragmentFinishCallBack {

    /**
     * requestCode tells the host which of its requests finished.
     */
    void onFragmentFinish(int requestCode, int resultCode, Bundle resultBundle);
}
