/*
 * Uploads a case posting's attachments to object storage one file at a time, then submits the
 * case. Each uploaded remote path is recorded under its section and file kind. The caller fills
 * the model from getCaseRelease, queues local files through the three section setters, and calls
 * upLoadFile(0). Each upload callback starts the next index, and once the index passes the end of
 * the queue the section lists are serialized as JSON into the model's annex and publicPosts sends
 * it. The queue and the three path lists are shared state that the asynchronous callbacks fill.
 */
package com.jallalor.mds.sdk.maintaincase.presenter;

import android.text.TextUtils;

import com.jallalor.mds.sdk.common.WorkPath;
import com.jallalor.mds.sdk.maintaincase.api.ApiHttpService;
import com.jallalor.mds.sdk.maintaincase.base.MaintainCaseBasePresenter;
import com.jallalor.mds.sdk.maintaincase.model.AddItemType;
import com.jallalor.mds.sdk.maintaincase.model.AnnexDto;
import com.jallalor.mds.sdk.maintaincase.model.FileListDto;
import com.jallalor.mds.sdk.maintaincase.model.ItemAddImage;
import com.jallalor.mds.sdk.maintaincase.model.request.CaseReleaseForRequestModel;
import com.jallalor.mds.sdk.maintaincase.view.IPicTextView;
import com.jallalor.mds.sdk.okhttp.request.BaseHttpRespond;
import com.jallalor.mds.sdk.okhttp.utils.GsonUtils;
import com.jallalor.mds.sdk.oss.OSSClientUtils;
import com.jallalor.mds.sdk.oss.callback.OSSCallbackPut;
import com.jallalor.mds.sdk.utils.LogMds;
import com.jallalor.mds.sdk.vin.AntZipUtils;

import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PicTextReleasePresenter extends MaintainCaseBasePresenter<IPicTextView> {

    public static final String RELEASE_TYPE_PIC = "1";
    public static final String RELEASE_TYPE_VIDEO = "2";
    public static final String RELEASE_TYPE_ANSWER = "3";

    private String TAG = this.getClass().getSimpleName();
    /**
     * One client per presenter, built with a fixed endpoint and bucket, serves every upload in the
     * chain.
     */
    private OSSClientUtils mClientUtils;
    private CaseReleaseForRequestModel mCaseRelease;
    /**
     * Local files from all sections, in the order the setters added them; upLoadFile walks this
     * list by index.
     */
    private List<ItemAddImage> mAddImageList;
    /**
     * Remote paths for the diagnose section, split into image, pdf and txt lists; it stays null
     * until setDiagnoseList runs, so that setter must run before any diagnose item finishes
     * uploading.
     */
    private FileListDto mDiagnoseList;
    /**
     * Same layout for the reason section, set by setReasonList.
     */
    private FileListDto mReasonList;
    /**
     * Same layout for the resolve section, which also receives items of any tag that is neither
     * diagnose nor reason.
     */
    private FileListDto mResolveList;

    public PicTextReleasePresenter(IPicTextView view) {
        super(view);
        mClientUtils = new OSSClientUtils(view.getContext(), "http://oss-cn-beijing.aliyuncs.com", "jbt-image");
        mCaseRelease = new CaseReleaseForRequestModel();
        mAddImageList = new ArrayList<>(18);
    }

    /**
     * Returns the same instance that publicPosts sends, so fields set on it reach the request.
     */
    public CaseReleaseForRequestModel getCaseRelease() {
        if (mCaseRelease == null) {
            mCaseRelease = new CaseReleaseForRequestModel();
        }
        return mCaseRelease;
    }

    /**
     * Returns the live queue rather than a copy, so changes made by the caller alter what
     * upLoadFile uploads.
     */
    public List<ItemAddImage> getAddImageList() {
        return mAddImageList;
    }

    /**
     * Appends the items to the shared queue and gives the diagnose section fresh empty path lists,
     * which drops any paths already recorded for it.
     */
    public void setDiagnoseList(List<ItemAddImage> list) {
        mAddImageList.addAll(list);
        mDiagnoseList = new FileListDto();
        mDiagnoseList.setImages(new ArrayList<String>());
        mDiagnoseList.setPdf(new ArrayList<String>());
        mDiagnoseList.setTxt((new ArrayList<String>()));
    }

    /**
     * Same as setDiagnoseList, for the reason section.
     */
    public void setReasonList(List<ItemAddImage> list) {
        mAddImageList.addAll(list);
        mReasonList = new FileListDto();
        mReasonList.setImages(new ArrayList<String>());
        mReasonList.setPdf(new ArrayList<String>());
        mReasonList.setTxt(new ArrayList<String>());
    }

    /**
     * Same as setDiagnoseList, for the resolve section.
     */
    public void setResolveList(List<ItemAddImage> list) {
        mAddImageList.addAll(list);
        mResolveList = new FileListDto();
        mResolveList.setImages(new ArrayList<String>());
        mResolveList.setPdf(new ArrayList<String>());
        mResolveList.setTxt(new ArrayList<String>());
    }

    /**
     * Sends the model's parameters through the API service; the subscription is registered with
     * the base presenter, and the view receives the response's result and message.
     */
    public void publicPosts() {
        addSubscription(ApiHttpService.getInstance().postPicTextRelease(mCaseRelease.toParam()),
                new DisposableObserver<BaseHttpRespond>() {
                    @Override
                    public void onNext(BaseHttpRespond message) {
                        if (message != null) {
                            mView.onResponse(message.getResult(), message.getMessage());
                        } else {
                            mView.onResponse("", null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request reaches the view exactly like a null response: an empty
                        // result and a null message.
                        mView.onResponse("", null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void publicCommunication() {
        publicPosts();
    }

    /**
     * Advances the upload chain by index: when i is at or past the queue size it builds and posts
     * the annex, otherwise it uploads item i. With three queued files, upLoadFile(0) uploads item
     * 0, its callback calls upLoadFile(1) and then 2, and upLoadFile(3) posts; with an empty
     * queue, upLoadFile(0) posts at once.
     */
    public void upLoadFile(final int i) {
        if (i >= mAddImageList.size()) {
            // A section whose setter was never called contributes null here.
            AnnexDto annexDto = new AnnexDto();
            annexDto.setDiagnosisImage(mDiagnoseList);
            annexDto.setReasonImage(mReasonList);
            annexDto.setResolveImage(mResolveList);
            mCaseRelease.setAnnex(GsonUtils.toJsonStr(annexDto));
            publicPosts();
        } else {
            String path = mAddImageList.get(i).getPath();
            final int tag = mAddImageList.get(i).getTag();
            final int type = mAddImageList.get(i).getType();
            // The remote path is computed as each item starts, so its date folder is the day of
            // that upload.
            final String remote = getFileListRemotePath(path, type);
            upLoadStart(remote, path, tag, type, i);
        }
    }

    /**
     * Success and failure both advance to i + 1, so one failed file does not stop the chain but
     * its path is left out of the annex; progress is ignored.
     */
    private void upLoadStart(final String remote, String filePath, final int tag, final int type, final int i) {
        mClientUtils.asyncPutFileSimple(remote, filePath,
                new OSSCallbackPut() {
                    @Override
                    public void putSuccess() {
                        addAnnexDto(remote, tag, type);
                        upLoadFile(i + 1);
                    }

                    @Override
                    public void putFail(String msg) {
                        upLoadFile(i + 1);
                    }

                    @Override
                    public void putProgress(int progress) {

                    }
                });
    }

    /**
     * Files each remote path under its section and kind. The diagnose and reason tags pick their
     * own sections, and any other tag goes to resolve. A type other than image, pdf or txt is
     * dropped, and a null or empty remote is ignored.
     */
    private void addAnnexDto(String remote, int tag, int type) {
        if (TextUtils.isEmpty(remote)) {
            return;
        }
        if (tag == AddItemType.TAG_INTENT_DIAGNOSE) {
            if (type == AddItemType.TYPE_ADD_IMAGE) {
                // The contains check records a path only once: the same file name uploaded twice
                // on one day maps to the same remote path.
                if (!mDiagnoseList.getImages().contains(remote)) {
                    mDiagnoseList.getImages().add(remote);
                }
            } else if (type == AddItemType.TYPE_ADD_PDF) {
                if (!mDiagnoseList.getPdf().contains(remote)) {
                    mDiagnoseList.getPdf().add(remote);
                }
            } else if (type == AddItemType.TYPE_ADD_TXT) {
                if (!mDiagnoseList.getTxt().contains(remote)) {
                    mDiagnoseList.getTxt().add(remote);
                }
            }
        } else if (tag == AddItemType.TAG_INTENT_REASON) {
            if (type == AddItemType.TYPE_ADD_IMAGE) {
                if (!mReasonList.getImages().contains(remote)) {
                    mReasonList.getImages().add(remote);
                }
            } else if (type == AddItemType.TYPE_ADD_PDF) {
                if (!mReasonList.getPdf().contains(remote)) {
                    mReasonList.getPdf().add(remote);
                }
            } else if (type == AddItemType.TYPE_ADD_TXT) {
                if (!mReasonList.getTxt().contains(remote)) {
                    mReasonList.getTxt().add(remote);
                }
            }
        } else {
            if (type == AddItemType.TYPE_ADD_IMAGE) {
                if (!mResolveList.getImages().contains(remote)) {
                    mResolveList.getImages().add(remote);
                }
            } else if (type == AddItemType.TYPE_ADD_PDF) {
                if (!mResolveList.getPdf().contains(remote)) {
                    mResolveList.getPdf().add(remote);
                }
            } else if (type == AddItemType.TYPE_ADD_TXT) {
                if (!mResolveList.getTxt().contains(remote)) {
                    mResolveList.getTxt().add(remote);
                }
            }
        }
    }

    /**
     * Returns the current local date as eight digits in yyyyMMdd form, used as a folder in remote
     * paths.
     */
    private String getNowDate() {
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        String time = dateFormat.format(date);
        return (time == null ? "" : dateFormat.format(date));
    }

    /**
     * 获取远程路径
     */
    private String getFileListRemotePath(String localPath, int type) {
        // A null local path yields a null remote, which addAnnexDto then ignores.
        if (localPath == null) {
            return null;
        }
        String userName = mView.getUserName();
        //路径格式：repair/case／用户名／日期(yyyyMMdd)／文件名
        String fileName = localPath.substring(localPath.lastIndexOf("/") + 1, localPath.length());
        // Only the text after the last slash is kept, so local /sdcard/DCIM/a.jpg for user u1
        // gives repair/case/u1/<yyyyMMdd>/a.jpg.
        String remote = "repair/case" + File.separator + userName + File.separator +
                getNowDate() + File.separator + fileName;
        LogMds.i(TAG, remote);
        return remote;
    }

    /**
     * 文件压缩
     */
    private String zipFile(String filePath) {
        // Zips one file into a TMP folder under the log path, naming the archive after the file
        // with any .txt removed: .../run.txt becomes TMP/run.zip, and a path without a slash gives
        // TMP/.zip. Zip errors are printed, and the destination path is returned anyway.
        String fileName = "";
        if (filePath.contains("/")) {
            fileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
        }
        if (fileName.contains(".txt")) {
            fileName = fileName.substring(0, fileName.lastIndexOf(".txt"));
        }
        String sourceFile = filePath;
        String destFile = WorkPath.mLogPath + "/TMP/";

        File file = new File(destFile);
        if (!file.exists()) {
            // mkdir creates only the TMP level, so the log directory itself must already exist.
            file.mkdir();
        }
        System.out.println("start zip time=" + System.currentTimeMillis());
        destFile = destFile + fileName + ".zip";
        String[] files = new String[]{sourceFile};
        try {
            AntZipUtils.newInstance().makeZip(files,
                    destFile,
                    "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("end zip time=" + System.currentTimeMillis());
        return destFile;
    }
}
