/*
 * Serves as a static entry point over a local vehicle database and a remote service. init sets up
 * the dbutils layer, creates the VinService held in mVinService and registers a recurring alarm.
 * Every network method below goes through that one field, so init must run before any of them. The
 * find* lookups each build a new ActivatePathList from VciDBManager results. Each returns the list
 * empty when its argument guard fails or the query yields null or nothing. Update checks wrap the
 * shared service in a new VciUpdateManager or ExtendUpdateManager on each call.
 */
package com.jallalor.mds.sdk.vin;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.jallalor.mds.sdk.dbutils.x;
import com.jallalor.mds.sdk.okhttp.request.BaseOkHttpCallback;
import com.jallalor.mds.sdk.scan.bean.ActivateFunctionPath;
import com.jallalor.mds.sdk.scan.bean.ModelCaptionInfo;
import com.jallalor.mds.sdk.vin.bean.ActivatePathList;
import com.jallalor.mds.sdk.vin.bean.RouteMenu;
import com.jallalor.mds.sdk.vin.bean.RouteRow;
import com.jallalor.mds.sdk.vin.bean.RspDiagnoseUpload;
import com.jallalor.mds.sdk.vin.bean.RspGetVehicleModel;
import com.jallalor.mds.sdk.vin.bean.RspPayCreate;
import com.jallalor.mds.sdk.vin.bean.RspPayQuery;
import com.jallalor.mds.sdk.vin.bean.RspRouteQuery;
import com.jallalor.mds.sdk.vin.bean.RspStatUpload;
import com.jallalor.mds.sdk.vin.network.ExtendUpdateManager;
import com.jallalor.mds.sdk.vin.network.IVinService;
import com.jallalor.mds.sdk.vin.network.VinService;

import java.util.List;

public class VinUtils {

	/**
	 * Action string that the alarm in init is registered under.
	 */
	public final static String ACTION_UPDATE = "com.jallalor.vci.update";
	/**
	 * Assigned only in init and null until then, so every method that calls it depends on init
	 * having run first.
	 */
	private static IVinService mVinService;
	
	public static void init(Context context) {
		// The cast relies on getApplicationContext returning the Application instance, as it does
		// in an ordinary Android app.
		x.Ext.init((Application) context.getApplicationContext());
		mVinService = new VinService();
		// Schedules through AlarmManagerUtil with ACTION_UPDATE and the DAY flag; UpdateReceiver
		// below runs checkUpdate on each broadcast it receives.
		AlarmManagerUtil.setAlarm(
				context, 
				ACTION_UPDATE, 
				AlarmManagerUtil.Flag.DAY, 
				23, 59, 0,
				0,
				0, 
				"定时更新",
				0);
	}
	
	/**
	 * Unlike the other lookups, this sets the queried vin on the result, so getVin returns it even
	 * when no paths were found.
	 */
	public static ActivatePathList findActivatePaths(String vin) {
	    System.out.println("###findActivatePaths:" + vin);
		ActivatePathList pathList = new ActivatePathList();
		List<ActivateFunctionPath> paths = VciDBManager.getVciPaths(vin);
		if(paths != null && paths.size() > 0) {
			pathList.addAll(paths);
		}
        pathList.setVin(vin);
	    return pathList;
	}

	/**
	 * [过滤后的路径:符合品牌]
	 * @param vin
	 * @param brand
	 * @return
	 */
	public static ActivatePathList findActivatePathsFilterBrand(String vin,String brand) {
		System.out.println("###findActivatePaths:" + vin);
		ActivatePathList pathList = new ActivatePathList();
		List<ActivateFunctionPath> paths = VciDBManager.getVciPaths(vin);
		if(paths != null && paths.size() > 0) {
			for(ActivateFunctionPath path:paths){
				// Exact, case-sensitive match on brand; paths without a brand are skipped, a null
				// brand argument matches nothing because equals(null) is false, and the vin is not
				// set on the result.
				if(path.getBrand()!=null&&path.getBrand().equals(brand)){
					pathList.add(path);
				}
			}
		}
		return pathList;
	}
	
	
	public static ActivatePathList findActivatePathsBySecure(String vin) {
	    System.out.println("###findActivatePaths:" + vin);
		ActivatePathList pathList = new ActivatePathList();
		List<ActivateFunctionPath> paths = VciDBManager.getVciPaths(vin);
		if(paths != null && paths.size() > 0) {
			for(ActivateFunctionPath item : paths){
				// Keeps only paths for which hasSecureId is true; the vin is left unset.
				if(item.hasSecureId()){
					pathList.add(item);
				}
			}
		}
        
	    return pathList;
	}
	
	public static ActivatePathList findActivatePathsLikeID(String vin,String functionId,String dtsId) {
		System.out.println("###findActivatePathsLikeID:" + vin);
		ActivatePathList pathList = new ActivatePathList();
		List<ActivateFunctionPath> paths = VciDBManager.getVciPathsLikeID(vin,functionId,dtsId);
		if(paths != null && paths.size() > 0) {
			pathList.addAll(paths);
		}	    
		return pathList;
	}
	
	public static ActivatePathList findActivatePathsByID(String id,String functionId,String dtsId) {
		System.out.println("###findActivatePathsLikeID:" + id);
		ActivatePathList pathList = new ActivatePathList();
		// A null id returns an empty list without querying; functionId and dtsId are passed
		// through unchecked.
		if(id == null){
			return pathList;
		}
		List<ActivateFunctionPath> paths = VciDBManager.getVciPathsByID(id,functionId,dtsId);
		if(paths != null && paths.size() > 0) {
			pathList.addAll(paths);
		}	    
		return pathList;
	}
	
	public static ActivatePathList findActivatePathsByModelNum(ModelCaptionInfo modelInfo){
		System.out.println("###modelInfo:" + modelInfo);
		ActivatePathList pathList = new ActivatePathList();
		if(modelInfo == null){
			return pathList;
		}
		List<ActivateFunctionPath> paths = VciDBManager.getVciPathsByModelNum(modelInfo);
		if(paths != null && paths.size() > 0) {
			pathList.addAll(paths);
		}	  
		return pathList;
	}
	
	public static ActivatePathList findActivatePathsByModelNum(String modelNum,String country,String brand,String vin){
		ActivatePathList pathList = new ActivatePathList();
		// Only a null country is rejected; modelNum, brand and vin reach the query as given.
		if(country == null){
			return pathList;
		}
		List<ActivateFunctionPath> paths = VciDBManager.getVciPathsByModelNum(modelNum,country,brand,vin);
		if(paths != null && paths.size() > 0) {
			pathList.addAll(paths);
		}	  
		return pathList;
	}
	
	public static ActivatePathList findActivatePathsByModelNumNoVin(String modelNum,String country,String brand){
		ActivatePathList pathList = new ActivatePathList();
		if(modelNum == null){
			return pathList;
		}
		List<ActivateFunctionPath> paths = VciDBManager.getVciPathsByModelNumNoVin(modelNum,country,brand);
		if(paths != null && paths.size() > 0) {
			// Overwrites country and brand on each returned path with the arguments, so later
			// brand or country filters on this list see these values.
			for(ActivateFunctionPath path:paths){
				path.setCountry(country);
				path.setBrand(brand);
				pathList.add(path);
			}		
		}	  
		return pathList;
	}
	
	public static ActivatePathList findActivatePathsByModelNumAndScope(String modelNum,String country,String brand,String scope, String vin){
		ActivatePathList pathList = new ActivatePathList();
		// Returns empty only for a null country combined with a non-null brand; with both null the
		// query still runs.
		if(country == null && brand != null){
			return pathList;
		}
		List<ActivateFunctionPath> paths = VciDBManager.getVciPathsByModelNumAndScope(modelNum,country,brand,scope,vin);
		if(paths != null && paths.size() > 0) {
			pathList.addAll(paths);
		}	  
		return pathList;
	}
	
	public static ActivatePathList findActivatePathsByModelNumAndScopeNoVin(String modelNum,String country,String brand,String scope){
		ActivatePathList pathList = new ActivatePathList();
		// Returns empty only when modelNum is null and country is not; a null modelNum with a null
		// country still queries.
		if(modelNum == null && country != null){
			return pathList;
		}
		List<ActivateFunctionPath> paths = VciDBManager.getVciPathsByModelNumAndScopeNoVin(modelNum,country,brand,scope);
		if(paths != null && paths.size() > 0) {
			pathList.addAll(paths);
		}	  
		return pathList;
	}
	
	public static ModelCaptionInfo findModelCaption(String modelNum,String country,String brand){
		// Stays null when modelNum is null or the database has no caption;
		// ActivatePathList.getModelNumMenuList relies on this null to skip a model.
		ModelCaptionInfo info = null;
		if(modelNum != null){
			info = VciDBManager.getCaptionPathsModelNum(modelNum,country,brand);
		}
		return info;
	}
	
	public static List<ModelCaptionInfo> findModelInfoList(String country,String brand){
		return VciDBManager.getVehicleAllModelList(country, brand);
	}
	
	public static boolean saveRouteRow(RouteRow routeRow) {
	    return VciDBManager.saveRouteRow(routeRow);
	}
	
	public static boolean saveVciPaths(String vin,String country,List<ActivateFunctionPath> paths) {
	    return VciDBManager.saveVciPaths(vin, country, paths);
	}
	
	public static List<RouteMenu> getRouteMenus () {
	    return VciDBManager.getRouteMenus();
	}
	
	/**
	 * 根据国家列表获取品牌列表
	 * @param countryList
	 * @return
	 */
	public static List<RouteMenu> getRouteMenusFromCountryList(List<String> countryList) {
	    return VciDBManager.getRouteMenusFromCountryList(countryList);
	}
	
	public static RouteMenu getRouteMenusFromCountryAndBrandName (String country, String brandName) {
	    return VciDBManager.getRouteMenusFromCountryAndBrandName(country, brandName);
	}
	
	public static RouteRow getRouteByVin(String vin) {
	    return  VciDBManager.checkContainsVin(vin);
	}
	
	/**
	 * Defaults isDialog to true.
	 */
	public static void checkUpdate(OnVciUpdateListener listener) {
	    checkUpdate(true, listener);
	}
	
	public static void checkUpdate(boolean isDialog, OnVciUpdateListener listener) {
	    System.out.println("###checkUpdate     auto:" + isDialog);
        // A new manager per call means no update state carries over between checks; only
        // mVinService is shared.
        VciUpdateManager updateManager = new VciUpdateManager(mVinService);
        updateManager.checkUpdate(isDialog, listener);
	}
	
	public static void routeQuery (BaseOkHttpCallback<RspRouteQuery> callback) {
	    System.out.println("###routeQuery");
	    VciUpdateManager updateManager = new VciUpdateManager(mVinService);
	    updateManager.routeQuery(callback);
	}
	
	public static class UpdateReceiver extends AlarmManagerUtil.AlarmReceiver {
	    
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
            System.out.println("### UpdateReceiver onReceive");
            // Runs after the superclass handling; checkUpdate(null) means isDialog true and no
            // listener.
            checkUpdate(null);
        }
	    
	}
	
    public static void checkIncrementUpdate (OnIncrementUpdateListener listener){
        // Defaults isDialog to true, like checkUpdate.
        checkIncrementUpdate(true, listener);
    }
	
	/**
	 * 增量升级检测
	 * @param isDialog
	 * @param listener
	 */
    public static void checkIncrementUpdate (boolean isDialog, OnIncrementUpdateListener listener){
        System.out.println("###checkUpdate     auto:" + isDialog);
        ExtendUpdateManager updateManager = new ExtendUpdateManager(mVinService);
        // Queries for an incremental update through a new ExtendUpdateManager around the shared
        // service.
        updateManager.queryIncrement(isDialog, listener);
    }
    
	/**
	 * 执行增量更新
	 * @param tovertion
	 * @param listener
	 */
	public static void checkIncrementUpdate (int tovertion,BaseOkHttpCallback<String> listener){
		// Calls the service's IncrementDbUpdate with the target version directly, with no manager
		// in between; the result reaches the caller only through the String callback.
		mVinService.IncrementDbUpdate(tovertion,listener);
	}

	/**
	 * [故障信息上传]
	 * @param upload
	 * @param callback
	 */
	public static void diagnoseUpload(String upload,BaseOkHttpCallback<RspDiagnoseUpload> callback){
		// This and the remaining request methods pass their arguments unchanged to mVinService;
		// results arrive only through the callback.
		mVinService.diagnoseUpload(upload,callback);
	}

	/**
	 * [支付下单创建订单]
	 * @param appId
	 * @param order
	 * @param callback
	 */
	public static void payCreate(String appId,String order,BaseOkHttpCallback<RspPayCreate> callback){
		mVinService.payCreate(appId,order,callback);
	}

	/**
	 * [支付下单]
	 * @param order
	 * @param callback
     */
	public static void payCreate(String order,BaseOkHttpCallback<RspPayCreate> callback){
		// Overload without an appId; both forms go to the matching payCreate on VinService.
		mVinService.payCreate(order,callback);
	}

	/**
	 * [支付状态查询]
	 * @param mdsOrderId
	 * @param callback
	 */
	public static void payQuery(String mdsOrderId,BaseOkHttpCallback<RspPayQuery> callback){
		mVinService.payQuery(mdsOrderId,callback);
	}

	/**
	 * [数据统计数据上传]
	 * @param order
	 * @param callback
	 */
	public static void statUpload(String order,BaseOkHttpCallback<RspStatUpload> callback){
		mVinService.statUpload(order,callback);
	}

	/**
	 * [获取车型信息]
	 * @param language
	 * @param callback
	 */
	public static void getVehicleModel(String language,BaseOkHttpCallback<RspGetVehicleModel> callback){
		mVinService.getVehicleModel(language,callback);
	}
}
