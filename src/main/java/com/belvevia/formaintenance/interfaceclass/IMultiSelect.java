package com.belvevia.formaintenance.interfaceclass;

import android.view.View;

import com.belvevia.formaintenance.adapter.MultiBrandKindAdapter;
import com.belvevia.formaintenance.module.common.repository.bean.CascadeGetYearSeries;
import com.belvevia.formaintenance.module.common.repository.bean.CascadeGetYearVehicle;

import java.util.List;

/**
 * Callbacks of the brand / series / year lists of the multi vehicle select screen.
 */
public interface IMultiSelect {
    /**
     * A brand was opened: its series are data.
     */
    void GetBrandData(String brandId, int position, List<CascadeGetYearSeries> data, MultiBrandKindAdapter adapter);

    /**
     * The check box of a series changed; view carries the row's holder as tag.
     */
    void VehicleCheckOnItemClick(String brandId, View view, int position, List<CascadeGetYearSeries> data);

    /**
     * The check box of a year model changed; view carries the row's holder as tag.
     */
    void YearCheckOnItemClick(String brandId, String vehicleId, View view, int position, List<CascadeGetYearVehicle> data);
}
