package com.belvevia.formaintenance.maintain;

import android.widget.FrameLayout;

import com.belvevia.formaintenance.personal.Backend;
import com.belvevia.formaintenance.v4.base.BaseFragmentV4;
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.MaintainSchemeBean;
import com.belvevia.formaintenance.module.common.repository.bean.SelectedVehicleData;
import com.belvevia.formaintenance.v4.base.repository.service.maintain.bean.SelfSchemeVehicles;
import com.belvevia.formaintenance.v4.maintain.NewMaintainCreateContract;
import com.belvevia.formaintenance.v4.maintain.NewMaintainCreatePresenter;
import com.belvevia.formaintenance.v4.maintain.NewMaintainHomeContract;
import com.belvevia.formaintenance.v4.maintain.NewMaintainHomePresenter;
import com.belvevia.formaintenance.v4.maintain.NewMaintainSchemeDetailContract;
import com.belvevia.formaintenance.v4.maintain.NewMaintainSchemeDetailPresenter;
import com.jallalor.arch.framework.view.ProgressView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.belvevia.formaintenance.personal.Backend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Maintenance schemes (NewMaintainHomeFragment, NewMaintainCreateFragment and
 * NewMaintainSchemeDetailFragment's presenters): a scheme created with its vehicles is on the
 * shelf and its details name them; taking it off moves it to the "下架记录" list; deleting it
 * removes it.
 */
@RunWith(RobolectricTestRunner.class)
public class MaintainSchemeJobTest {
    @Rule
    public final Backend.Session session = new Backend.Session();

    @Test
    public void createTakeOffAndDeleteAScheme() {
        SchemeScreen screen = open();
        NewMaintainCreatePresenter create = new NewMaintainCreatePresenter();
        create.attachView(screen);
        NewMaintainSchemeDetailPresenter detail = new NewMaintainSchemeDetailPresenter();
        detail.attachView(screen);

        create.getMaintainScheme(null, "冬季保养", "V10001,V10005", "[]");
        waitFor(() -> screen.created != null);
        String number = screen.created;
        assertTrue(shelf(screen, "1").contains(number));

        detail.getMaintainSchemeDetail(number);
        waitFor(() -> screen.detail != null);
        assertEquals("冬季保养", screen.detail.getName());
        List<String> vehicles = new ArrayList<>();
        for (SelfSchemeVehicles v : screen.detail.getSelfSchemeVehicles()) {
            vehicles.add(v.getVn());
        }
        assertEquals(Arrays.asList("V10001", "V10005"), vehicles);

        screen.getMPresenter().unUseMaintainScheme(number);
        waitFor(() -> screen.changes == 1);
        assertFalse(shelf(screen, "1").contains(number));
        assertTrue(shelf(screen, "2").contains(number));

        screen.getMPresenter().deleteMaintainScheme(number);
        waitFor(() -> screen.changes == 2);
        assertFalse(shelf(screen, "2").contains(number));
    }

    /** The scheme numbers of one list (1 on the shelf, 2 taken off), as the home screen loads it. */
    private static List<String> shelf(SchemeScreen screen, String state) {
        screen.list = null;
        screen.getMPresenter().getMaintainSchemeList(state);
        waitFor(() -> screen.list != null);
        List<String> numbers = new ArrayList<>();
        for (MaintainSchemeBean scheme : screen.list) {
            numbers.add(scheme.getNumber());
        }
        return numbers;
    }

    private static SchemeScreen open() {
        SchemeScreen screen = new SchemeScreen();
        Backend.open(screen);
        waitFor(() -> screen.getMPresenter() != null);
        return screen;
    }

    /** A screen answering the three scheme presenters, recording what they hand back. */
    public static class SchemeScreen extends BaseFragmentV4<NewMaintainHomeContract.Presenter>
            implements NewMaintainHomeContract.View, NewMaintainCreateContract.View, NewMaintainSchemeDetailContract.View {
        volatile List<MaintainSchemeBean> list;
        volatile String created;
        volatile MaintainSchemeBean detail;
        volatile int changes;

        @Override
        public Object initRootView() {
            return new FrameLayout(requireActivity());
        }

        @Override
        public NewMaintainHomeContract.Presenter createPresenter() {
            return new NewMaintainHomePresenter();
        }

        @Override
        public ProgressView progressView() {
            return this;
        }

        @Override
        public void getMaintainSchemeListSuccess(List<MaintainSchemeBean> data) {
            list = data;
        }

        @Override
        public void getMaintainSchemeListEmpty() {
            list = new ArrayList<>();
        }

        @Override
        public void getMaintainSchemeListError() {
        }

        @Override
        public void deleteMaintainSchemeSuccess() {
            changes++;
        }

        @Override
        public void useMaintainSchemeSuccess() {
            changes++;
        }

        @Override
        public void unuseMaintainSchemeSuccess() {
            changes++;
        }

        @Override
        public void getSchemeDetailSuccess(MaintainSchemeBean maintainSchemeBean) {
        }

        @Override
        public void getSchemeDetailError() {
        }

        @Override
        public void createMaintainSchemeSuccess(String newSchemeNumber) {
            created = newSchemeNumber;
        }

        @Override
        public void createMaintainSchemeError(String message) {
        }

        @Override
        public void getSchemeAllVehicleSuccess(SelectedVehicleData data) {
        }

        @Override
        public void getSchemeAllVehicleError(String message) {
        }

        @Override
        public void getMaintainSchemeDetailSuccess(MaintainSchemeBean data) {
            detail = data;
        }

        @Override
        public void getMaintainSchemeDetailError() {
        }

        @Override
        public void getMaintainSchemeDetailEmpty() {
        }

        @Override
        public void getSelfSchemeVehicleLimitSuccess(List<SelfSchemeVehicles> data) {
        }

        @Override
        public void getSelfSchemeVehicleLimitError(String message) {
        }
    }
}
