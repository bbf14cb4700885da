/*
 * Sends technician, brand and store requests to Config.CLIENT_SERVER_URL2 through the inherited
 * mOkHttpRequest, and hands every outcome to one IMvpView. Each call builds a parameter map whose
 * serviceno picks the server operation, usually alongside guid and username. It then relays
 * results from a SimpleOkHttpCallback, running the callback's base handling first. Because all
 * successes arrive on the untyped onSuccess, the view tells them apart by runtime type: TechInfo,
 * ImagePathInfo, BrandInfo, StoreInfo, or a String from the uploads and puts. Some calls also show
 * a loading indicator up front and hide it in the outcomes they override.
 */
package com.jallalor.mds.sdk.technicalbean;

import android.content.Context;

import com.jallalor.mds.sdk.R;
import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.Config;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;
import com.jallalor.mds.sdk.storeinfobean.StoreInfo;
import com.jallalor.mds.sdk.utils.LogMds;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class TechnicanInfoPresenter extends BasePresenter implements ITechnicanPresenter {
    /**
     * Single receiver for every result and error. It is fixed at construction, so one presenter
     * serves one view.
     */
    private IMvpView mIMvpView;
    /**
     * Log tag for the parameter dumps below; it holds the fully qualified class name.
     */
    private static String TAG = TechnicanInfoPresenter.class.getName();

    /**
     * mContext is the inherited field that each SimpleOkHttpCallback is built with.
     */
    public TechnicanInfoPresenter(Context mContext, IMvpView mIMvpView) {
        this.mContext = mContext;
        this.mIMvpView = mIMvpView;
    }

    /**
     * Fetches technician data, and success delivers the parsed TechInfo. A server error delivers
     * onError with an empty message and the RESPONSE_SERVER_FAILED resource id in the int
     * argument. No loading indicator is shown, and there is no onRequestFailure override, so a
     * transport failure stays with the base callback.
     */
    @Override
    public void TechDataGet_presenter(String guid, String username) {
        // Capacity 1 is only an initial hint; the HashMap grows as the three keys go in.
        Map<String, Object> map = new HashMap<>(1);
        map.put("serviceno", Config.FOR_TECH_DATA_GET);
        map.put("guid", guid);
        map.put("username", username);
        mOkHttpRequest.post_two(Config.CLIENT_SERVER_URL2, map, new SimpleOkHttpCallback<TechInfo>(mContext) {
            @Override
            public void onSuccess(Response response, TechInfo info) {
                // The base callback's handling runs before the view is told, as in every
                // overridden outcome in this class.
                super.onSuccess(response, info);
                // An exception thrown by the view is printed instead of propagating back into the
                // HTTP callback.
                try {
                    mIMvpView.onSuccess(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                super.onError(response, code, e);
                try {
                    mIMvpView.onError("", R.string.RESPONSE_SERVER_FAILED);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });

    }

    /**
     * Downloads url to filePath and reports an ImagePathInfo. flag is copied into it so a view
     * that starts several downloads can match each file to its request.
     */
    @Override
    public void TechMienIamgeGet_presenter(String url, String filePath, final String flag) {
        mOkHttpRequest.okHttpDownloadOne(url, filePath, new SimpleOkHttpCallback<File>(mContext) {

            @Override
            public void onSuccess(Response response, File file) {
                super.onSuccess(response, file);
                ImagePathInfo info = new ImagePathInfo();
                info.setFlag(flag);
                // The path comes from the File the download callback hands back, not from the
                // filePath argument.
                info.setPath(file.getPath());
                try {
                    mIMvpView.onSuccess(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed download runs only the base handling; the view gets no onError call from
            // here.
            @Override
            public void onError(Response response, int code, Exception e) {
                super.onError(response, code, e);
            }
        });
    }


    /**
     * Uploads one image and delivers the server's String reply. serviceNo comes from the caller
     * rather than from Config, so one method can serve different upload operations.
     */
    @Override
    public void uploadImg_presenter(String guid, String filePath, String username, int serviceNo) {
        Map<String, Object> map = new HashMap<>(1);
        map.put("serviceno", serviceNo);
        map.put("guid", guid);
        map.put("username", username);
        // uploadImg takes a list of paths, so the single file is wrapped in a one-element list.
        List<String> list = new ArrayList<>();
        list.add(filePath);

        // Posted to the same CLIENT_SERVER_URL2 as the form requests; the serviceno inside the map
        // selects the operation.
        mOkHttpRequest.uploadImg(Config.CLIENT_SERVER_URL2, list, map, new SimpleOkHttpCallback<String>(mContext) {
            @Override
            public void onSuccess(Response response, String result) {
                super.onSuccess(response, result);
                try {
                    mIMvpView.onSuccess(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                super.onError(response, code, e);
                try {
                    mIMvpView.onError("", R.string.RESPONSE_SERVER_FAILED);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });

    }

    /**
     * Submits the technician profile fields exactly as passed, with no checks, and delivers the
     * server's String reply to onSuccess. Like the fetch, it shows no loading indicator and has no
     * onRequestFailure override.
     */
    @Override
    public void TecherInfo_put_presenter(String guid, String username, String nickname, String sex, String age,
                                         String province, String city, String region, String contact, String email, String autograph,
                                         String grade, String brand, String maintenanceType, String repairAge, String specialty) {
        // A raw Map, unlike the typed maps elsewhere. Keys are the server's field names, so
        // maintenanceType and repairAge go out as maintenance_type and repair_age.
        Map map = new HashMap<>(1);
        map.put("serviceno", Config.FOR_TECH_DATA_PUT);
        map.put("guid", guid);
        map.put("username", username);
        map.put("nickname", nickname);
        map.put("sex", sex);
        map.put("age", age);
        map.put("province", province);
        map.put("city", city);
        map.put("region", region);
        map.put("contact", contact);
        map.put("email", email);
        map.put("autograph", autograph);
        map.put("grade", grade);
        map.put("brand", brand);
        map.put("maintenance_type", maintenanceType);
        map.put("repair_age", repairAge);
        map.put("specialty", specialty);
        // Logs the whole parameter map at debug level. HashMap.toString lists entries in hash
        // order, not insertion order.
        LogMds.d(TAG, "==TecherInfo_put_presenter=params=" + map.toString());

        mOkHttpRequest.post_two(Config.CLIENT_SERVER_URL2, map, new SimpleOkHttpCallback<String>(mContext) {

            @Override
            public void onSuccess(Response response, String result) {
                super.onSuccess(response, result);
                try {
                    mIMvpView.onSuccess(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                super.onError(response, code, e);
                try {
                    mIMvpView.onError("", R.string.RESPONSE_SERVER_FAILED);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });


    }

    /**
     * Fetches the brand list using only guid. It shows loading first and hides it on success,
     * server error and transport failure alike.
     */
    @Override
    public void GetBrandList_presenter(String guid) {
        mIMvpView.showLoading();
        Map<String, Object> map = new HashMap<>(1);
        map.put("serviceno", Config.FOR_VEHICLE_LIST_GET);
        map.put("guid", guid);
        mOkHttpRequest.post_two(Config.CLIENT_SERVER_URL2, map, new SimpleOkHttpCallback<BrandInfo>(mContext) {

            @Override
            public void onSuccess(Response response, BrandInfo info) {
                super.onSuccess(response, info);
                try {
                    // hideLoading and onSuccess share one try, so if hideLoading throws, onSuccess
                    // is skipped and the view gets no result.
                    mIMvpView.hideLoading();
                    mIMvpView.onSuccess(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                super.onError(response, code, e);
                try {
                    // onError comes before hideLoading in the same try; if the view's onError
                    // throws, the indicator stays shown.
                    mIMvpView.onError("", R.string.RESPONSE_SERVER_FAILED);
                    mIMvpView.hideLoading();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            // A transport-level IOException, which arrives with no Response, lands here rather
            // than in onError, and gets the same error report and hide.
            @Override
            public void onRequestFailure(Request request, IOException e) {
                super.onRequestFailure(request, e);
                try {
                    mIMvpView.onError("", R.string.RESPONSE_SERVER_FAILED);
                    mIMvpView.hideLoading();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });

    }

    /**
     * Uploads a list of files in one request, with a serviceNo chosen by the caller. Loading is
     * shown first and hidden on success or server error. With no onRequestFailure override, a
     * transport failure never reaches hideLoading from this class.
     */
    @Override
    public void TechMienIamgePut_presenter(String guid, String username, List<String> files, int serviceNo) {
        mIMvpView.showLoading();
        Map<String, Object> Map = new HashMap<>(1);
        Map.put("serviceno", serviceNo);
        Map.put("guid", guid);
        Map.put("username", username);
        mOkHttpRequest.uploadImg(Config.CLIENT_SERVER_URL2, files, Map, new SimpleOkHttpCallback<String>(mContext) {

            @Override
            public void onSuccess(Response response, String result) {
                super.onSuccess(response, result);
                try {
                    mIMvpView.hideLoading();
                    // Success delivers the server's String reply, the same type as the
                    // single-image upload and the puts, so the view cannot tell these apart by
                    // type alone.
                    mIMvpView.onSuccess(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                super.onError(response, code, e);
                try {
                    mIMvpView.onError("", R.string.RESPONSE_SERVER_FAILED);
                    mIMvpView.hideLoading();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }


    /**
     * 方法描述：门店信息获取接口
     */
    @Override
    public void StoreDataGet_presenter(String guid, String username) {
        // Store lookup also reports transport failures, handled in onRequestFailure below.
        Map<String, Object> map = new HashMap<>(1);
        // Success delivers the parsed StoreInfo. Server and transport failures both send onError
        // with an empty message and the RESPONSE_SERVER_FAILED id, and no loading indicator is
        // toggled in any outcome.
        map.put("serviceno", Config .FOR_STORE_DATA_GET);
        map.put("guid", guid);
        map.put("username", username);
        mOkHttpRequest.post_two(Config.CLIENT_SERVER_URL2, map, new SimpleOkHttpCallback<StoreInfo>(mContext) {

            @Override
            public void onSuccess(Response response, StoreInfo info) {
                super.onSuccess(response, info);
                try {
                    mIMvpView.onSuccess(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                super.onError(response, code, e);
                try {
                    mIMvpView.onError("", R.string.RESPONSE_SERVER_FAILED);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onRequestFailure(Request request, IOException e) {
                super.onRequestFailure(request, e);
                try {
                    mIMvpView.onError("", R.string.RESPONSE_SERVER_FAILED);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }


    /**
     * 方法描述：门店信息提交
     */
    @Override
    public void StoreInfo_put_presenter(String guid, String username, String abbreviation,
                                        String shopHours, String linkman, String province, String city, String region, String tel,
                                        String street, String address, String level, String brand, String company, String category, String repair_mode, String scope) {
        // Shown before the request; each of the three overridden outcomes hides it again.
        mIMvpView.showLoading();
        // Keys follow the server's names, so shopHours is sent as shop_hours, while repair_mode
        // keeps its parameter name.
        Map Map = new HashMap<>(1);
        Map.put("serviceno", Config.FOR_STORE_DATA_PUT);
        Map.put("guid", guid);
        Map.put("username", username);
        Map.put("company", company);
        Map.put("abbreviation", abbreviation);
        Map.put("shop_hours", shopHours);
        Map.put("linkman", linkman);
        Map.put("tel", tel);
        Map.put("province", province);
        Map.put("city", city);
        Map.put("region", region);
        Map.put("street", street);
        Map.put("address", address);
        Map.put("level", level);
        Map.put("category", category);
        Map.put("repair_mode", repair_mode);
        Map.put("brand", brand);
        Map.put("scope", scope);
        // Dumps every submitted store field at debug level, the same way the technician put does.
        LogMds.d(TAG, "==StoreInfo_put_presenter=params=" + Map.toString());

        mOkHttpRequest.post_two(Config.CLIENT_SERVER_URL2, Map, new SimpleOkHttpCallback<String>(mContext) {

            // The overrides are declared in a different order here; declaration order has no
            // effect on which one the callback runs.
            @Override
            public void onRequestFailure(Request request, IOException e) {
                super.onRequestFailure(request, e);
                try {
                    mIMvpView.onError("", R.string.RESPONSE_SERVER_FAILED);
                    mIMvpView.hideLoading();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onSuccess(Response response, String result) {
                super.onSuccess(response, result);
                try {
                    // As in the brand fetch, the indicator is hidden before the view gets the
                    // String reply, inside the same try.
                    mIMvpView.hideLoading();
                    mIMvpView.onSuccess(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {
                super.onError(response, code, e);
                try {
                    mIMvpView.onError("", R.string.RESPONSE_SERVER_FAILED);
                    mIMvpView.hideLoading();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });


    }


}
