/*
 * Screen that lists user roles through EmployeeRoleSelectPresenter. Lazy init sets the title and
 * back navigation, turns off load-more and starts a refresh. The refresh listener asks the
 * presenter for the role list, and both result callbacks end the refresh.
 */
package com.belvevia.formaintenance.v4.personal.employee

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belvevia.formaintenance.R
import com.belvevia.formaintenance.v4.base.BaseFragmentV4
import com.belvevia.formaintenance.v4.base.repository.service.employee.RoleBean
import com.belvevia.formaintenance.widget.JbtRefreshLayout
import com.jallalor.arch.ui.widget.CenterToolBar

class EmployeeRoleSelectFragment : BaseFragmentV4<EmployeeRoleSelectContract.Presenter>(), EmployeeRoleSelectContract.View {

    private val roleBeanList = ArrayList<RoleBean>()

    /**
     * Becomes mPresenter, which is nullable, so the refresh listener calls it through ?.
     */
    override fun createPresenter(): EmployeeRoleSelectContract.Presenter? = EmployeeRoleSelectPresenter()

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.qd_frag_role_list, null, false)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.title = "用户角色"
        requireView().findViewById<CenterToolBar>(R.id.toolBar)?.setNavigationOnClickListener {
            pop()
        }

        // Only pull-to-refresh is enabled, because the role list comes back in a single request
        // with no paging.
        requireView().findViewById<JbtRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        requireView().findViewById<JbtRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            mPresenter?.getRoleList()
        }
        // Starts a refresh that runs the listener above, so the first load takes the same path as
        // a manual pull.
        requireView().findViewById<JbtRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    override fun getRoleListSuccess(roleList: MutableList<RoleBean>) {
        requireView().findViewById<JbtRefreshLayout>(R.id.refreshLayout).finishRefresh()
    }

    /**
     * Ends the refresh the same way as on success, so the spinner stops on either outcome.
     */
    override fun getRoleListError(message: String) {
        requireView().findViewById<JbtRefreshLayout>(R.id.refreshLayout).finishRefresh()
    }
}
