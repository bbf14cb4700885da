/*
 * Presents the document library screen. Each request method posts a parameter map, always with a
 * "method" entry, to Config.CLIENT_CALL_SERVER_URL and passes the parsed response to the IMvpView
 * given in the constructor, showing or hiding its loading indicator around the call. Every
 * response type reaches the view through the same onSuccess, so the view tells them apart by type.
 * The other methods handle the local side: starting and cancelling one download through the shared
 * downloadTask field, checking that a file exists, creating folders, renaming a finished file, and
 * pruning a folder tree down to its nine newest files.
 */
package com.jallalor.mds.sdk.repairdata.operativeskills;

import android.content.Context;

import com.jallalor.mds.sdk.R;
import com.jallalor.mds.sdk.base.BasePresenter;
import com.jallalor.mds.sdk.common.Config;
import com.jallalor.mds.sdk.okhttp.download.DownloadTask;
import com.jallalor.mds.sdk.okhttp.download.ProgressListener;
import com.jallalor.mds.sdk.okhttp.request.OkHttpRequest;
import com.jallalor.mds.sdk.okhttp.request.SimpleOkHttpCallback;
import com.jallalor.mds.sdk.repairdata.model.ChooseBrandResponse;
import com.jallalor.mds.sdk.repairdata.model.ChooseSeriesResponse;
import com.jallalor.mds.sdk.repairdata.model.ChooseVehicleResponse;
import com.jallalor.mds.sdk.repairdata.model.GetMaintainBrandResponse;
import com.jallalor.mds.sdk.repairdata.model.TypeGetDocumentResponse;
import com.jallalor.mds.sdk.technicalbean.IMvpView;
import com.jallalor.mds.sdk.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 文档库
 */
public class OperativeSkillsPresenter extends BasePresenter {

    private static String TAG = OperativeSkillsPresenter.class.getName();
    private IMvpView mIMvpView;
    /**
     * Holds the most recently started download so removeTask can stop it; each
     * progressBarPresenter call overwrites it, so only the latest task can be removed this way.
     */
    private DownloadTask downloadTask;

    /**
     * mContext is an inherited field; it is also handed to every SimpleOkHttpCallback created
     * below.
     */
    public OperativeSkillsPresenter(Context mContext, IMvpView mIMvpView) {
        this.mContext = mContext;
        this.mIMvpView = mIMvpView;
    }

    /**
     * 获取品牌列表
     */
    public void GetBrandListPresenter(String method, String type) {
        mIMvpView.showLoading();
        // The initial capacity of 1 is only a hint; the map grows to hold both entries, as it does
        // for the four entries in getDocumentListPresenter.
        Map<String, Object> params = new HashMap<>(1);
        params.put("method", method);
        params.put("type", type);
        // Unlike the other request methods, this one posts through the inherited mOkHttpRequest
        // rather than OkHttpRequest.getInstance(). Each override calls super first so the base
        // callback's own handling still runs before the view is notified.
        mOkHttpRequest.post(Config.CLIENT_CALL_SERVER_URL, params, new SimpleOkHttpCallback<GetMaintainBrandResponse>(mContext) {
            @Override
            public void onSuccess(Response response, GetMaintainBrandResponse entity) {
                super.onSuccess(response, entity);
                // View calls are wrapped so an exception thrown by the view is printed and not
                // thrown back into the HTTP callback.
                try {
                    mIMvpView.hideLoading();
                    mIMvpView.onSuccess(entity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                try {
                    mIMvpView.hideLoading();
                    // The view receives an empty message and a string resource id for the generic
                    // server failure text.
                    mIMvpView.onError("", R.string.RESPONSE_SERVER_FAILED);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onRequestFailure(Request request, IOException e) {
                super.onRequestFailure(request, e);
                // On a transport failure, where no response arrived, only the loading indicator is
                // cleared and the view gets no error callback.
                mIMvpView.hideLoading();
            }
        });

    }

    /**
     * 获取文档列表
     */
    public void getDocumentListPresenter(String number, Integer pageNum, String type, String method, final int refreshType) {
        // The loading indicator is not shown here, though both callbacks hide it, so any indicator
        // the caller showed is cleared either way.
        Map<String, Object> params = new HashMap<>(1);
        params.put("number",number);
        params.put("type", type);
        params.put("method", method);
        params.put("pageNum", pageNum);

        OkHttpRequest.getInstance().post(Config.CLIENT_CALL_SERVER_URL, params, new SimpleOkHttpCallback<TypeGetDocumentResponse>(mContext) {
            @Override
            public void onSuccess(Response response, TypeGetDocumentResponse entity) {
                super.onSuccess(response, entity);
                try {
                    mIMvpView.hideLoading();
                    if (entity != null) {
                        // The refreshType passed in is stamped on the response so the view can
                        // tell which refresh or paging action this page answers.
                        entity.setRefreshType(refreshType);
                        mIMvpView.onSuccess(entity);
                    } else {
                        // A null body is reported as an error, with refreshType in the int
                        // argument that GetBrandListPresenter uses for a string resource id.
                        mIMvpView.onError("", refreshType);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                try {
                    // Here the error is reported before the loading indicator is hidden, the
                    // reverse of the success path.
                    mIMvpView.onError("", refreshType);
                    mIMvpView.hideLoading();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取品牌列表
     */
    public void getChooseBrandList(String method) {
        mIMvpView.showLoading();

        HashMap<String, Object> params = new HashMap<>();
        params.put("method", method);

        OkHttpRequest.getInstance().post(Config.CLIENT_CALL_SERVER_URL, params, new SimpleOkHttpCallback<ChooseBrandResponse>(mContext) {
            @Override
            public void onSuccess(Response response, ChooseBrandResponse entity) {
                super.onSuccess(response, entity);
                try {
                    mIMvpView.hideLoading();
                    // Unlike getDocumentListPresenter, a null body here just hides the loading
                    // indicator and sends the view nothing.
                    if (entity != null) {
                        mIMvpView.onSuccess(entity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                // Errors only hide the loading indicator; the view is not told the request failed.
                // The series and vehicle requests below behave the same way.
                mIMvpView.hideLoading();
            }
        });
    }

    /**
     * 获取车系列表
     */
    public void getChooseSeriesList(String method, String number) {
        // Same flow as getChooseBrandList, with the selected number sent next to method.
        mIMvpView.showLoading();

        HashMap<String, Object> params = new HashMap<>();
        params.put("method", method);
        params.put("number", number);

        OkHttpRequest.getInstance().post(Config.CLIENT_CALL_SERVER_URL, params, new SimpleOkHttpCallback<ChooseSeriesResponse>(mContext) {
            @Override
            public void onSuccess(Response response, ChooseSeriesResponse entity) {
                super.onSuccess(response, entity);
                try {
                    mIMvpView.hideLoading();
                    if (entity != null) {
                        mIMvpView.onSuccess(entity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                mIMvpView.hideLoading();
            }
        });
    }

    /**
     * 获取车型列表
     */
    public void getChooseVehicleList(String method, String number) {
        // Same flow again, for the vehicle list under the given number.
        mIMvpView.showLoading();

        HashMap<String, Object> params = new HashMap<>();
        params.put("method", method);
        params.put("number", number);

        OkHttpRequest.getInstance().post(Config.CLIENT_CALL_SERVER_URL, params, new SimpleOkHttpCallback<ChooseVehicleResponse>(mContext) {
            @Override
            public void onSuccess(Response response, ChooseVehicleResponse entity) {
                super.onSuccess(response, entity);
                try {
                    mIMvpView.hideLoading();
                    if (entity != null) {
                        mIMvpView.onSuccess(entity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                super.onError(response, errorCode, e);
                mIMvpView.hideLoading();
            }
        });
    }


    /**
     * Downloads fileUrl to the save path url under fileName, reporting progress through
     * progressListener, and keeps the task in downloadTask so removeTask can find it.
     */
    public void progressBarPresenter(ProgressListener progressListener, String fileUrl, String url, String fileName) {
        DownloadTask.Builder builder = new DownloadTask.Builder();
        builder.setUrl(fileUrl)
                .setSavePath(url)
                .setFileName(fileName)
                .setProgressListener(progressListener);
        downloadTask = builder.build();
        downloadTask.start();
    }

    /**
     * Does nothing if no download has been started; otherwise removes the last task built by
     * progressBarPresenter.
     */
    public void removeTask() {
        if (downloadTask != null) {
            downloadTask.remove(true);
        }
    }


    /**
     * 判断pdf文件是否存在
     */
    public boolean pdfExistenceLocal(String fileUrl) {
        File file = new File(fileUrl);
        // A directory at the path yields false; only an existing regular file counts.
        return file.exists() && file.isFile();
    }

    /**
     * 删除老旧文件
     */
    public void delOldFile(String url) {
        // getFileSort lists every file in the tree below url, newest first, so indices 9 and up
        // are the older ones. With 12 files, indices 9, 10 and 11 are deleted and the 9 newest are
        // kept. Folders themselves are never deleted.
        List<File> mList = getFileSort(url);
        for (int i = 0; i < mList.size(); i++) {
            if (i >= 9) {
                FileUtil.deleteFileSafely(mList.get(i));
            }
        }
    }


    /**
     * 获得经过排序的文件列表
     */
    public static List<File> getFileSort(String path) {
        List<File> list = getFiles(path, new ArrayList<File>());
        // The null check cannot fail, since getFiles returns the list it was given; an empty list
        // is returned as is.
        if (list != null && list.size() > 0) {
            Collections.sort(list, new Comparator<File>() {
                public int compare(File file, File newFile) {
                    // Returning 1 when the first file is older sorts by lastModified in descending
                    // order. Files with equal times keep their listing order because
                    // Collections.sort is stable.
                    if (file.lastModified() < newFile.lastModified()) {
                        return 1;
                    } else if (file.lastModified() == newFile.lastModified()) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
        }
        return list;
    }

    /**
     * Walks realPath recursively and appends every non-directory entry to files, returning that
     * same list. Directories are descended into but not added, and a realPath that is not a
     * directory adds nothing.
     */
    public static List<File> getFiles(String realPath, List<File> files) {
        File realFile = new File(realPath);
        if (realFile.isDirectory()) {
            File[] subfiles = realFile.listFiles();
            for (File file : subfiles) {
                if (file.isDirectory()) {
                    getFiles(file.getAbsolutePath(), files);
                } else {
                    files.add(file);
                }
            }
        }
        return files;
    }

    /**
     * 创建文件夹
     */
    public void mkDir(String dirPath) {
        File dir = new File(dirPath);
        if (dir != null) {
            // Only the immediate parent is created, with mkdir rather than mkdirs, so if a higher
            // ancestor is missing, neither the parent nor the folder gets created.
            if (!dir.getParentFile().exists()) {
                dir.getParentFile().mkdir();
            }
            if (!dir.exists()) {
                dir.mkdir();
            }
        }
    }

    /**
     * Moves the file at oldPath to pdfPath and returns the new absolute path. An empty string
     * means the source was not an existing file or renameTo failed, so callers must check for it.
     */
    public String reName(String oldPath, String pdfPath) {
        File dewDir = new File(oldPath);
        if (dewDir.exists() && dewDir.isFile()) {
            File newFile = new File(pdfPath);
            if (dewDir.renameTo(newFile)) {
                return newFile.getAbsolutePath();
            }
        }
        return "";
    }
}
