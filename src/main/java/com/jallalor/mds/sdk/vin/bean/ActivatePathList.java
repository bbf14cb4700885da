/*
 * Holds the activation paths for one vehicle and offers in-place trimming by group plus filters
 * that return new lists by brand, model number and date scope. The brand, model and scope menu
 * builders collapse paths to one entry per distinct value in first-seen order. The hasMore* checks
 * use those menus to tell whether more than one choice remains. Brand and model menus query the
 * database through VinUtils on every call.
 */
package com.jallalor.mds.sdk.vin.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.jallalor.mds.sdk.scan.bean.ActivateFunctionPath;
import com.jallalor.mds.sdk.scan.bean.CarDateScopeInfo;
import com.jallalor.mds.sdk.scan.bean.ModelCaptionInfo;
import com.jallalor.mds.sdk.vin.VinUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * List of activation paths that also carries a VIN. The VIN and the path entries are written to a
 * Parcel and restored when the list is rebuilt.
 */
public class ActivatePathList extends ArrayList<ActivateFunctionPath> implements Parcelable  {
	/**
	 * Filters and menus below build new lists that do not copy this vin.
	 */
	private String vin;
	
    public ActivatePathList(){
    	
    }
    
    /**
     * Reads in the order writeToParcel writes, vin first and then the elements; changing one order
     * without the other corrupts the restored list.
     */
    protected ActivatePathList(Parcel in) {
        vin = in.readString();
        in.readList(this, ActivateFunctionPath.class.getClassLoader());
    }
    
    public String getVin() {
		return vin;
	}

	public void setVin(String vin) {
		this.vin = vin;
	}

	/**
	 * True as soon as any element reports an attachment; an empty list gives false.
	 */
	public boolean hasAttachment() {
		for(ActivateFunctionPath item : this) {
			if(item.hasAttachment()) {
				return true;
			}
		}
		return false;
	}
    
    /**
     * Removes through the iterator so the loop avoids a ConcurrentModificationException; a null
     * groupNum leaves the list untouched.
     */
    public void removeGroup(String groupNum) {
    	if(groupNum == null) return;
    	Iterator<ActivateFunctionPath> itPath = iterator();
    	if(itPath == null) return;
    	while(itPath.hasNext()) {
    		ActivateFunctionPath activateFunctionPath = itPath.next();
			if(groupNum.equals(activateFunctionPath.getGroupNum())) {
				itPath.remove();
			}
    	}
    }
    
    /**
     * Returns a new list, empty for a null groupNum, and leaves this list unchanged.
     */
    public List<ActivateFunctionPath> getGroup(String groupNum) {
    	List<ActivateFunctionPath> paths = new ArrayList<>();
    	if(groupNum != null) {
    		for(ActivateFunctionPath path : this) {
    			if(groupNum.equals(path.getGroupNum())) {
    				paths.add(path);
    			}
    		}
    	}
    	return paths;
    }
    
    
    public void retainGroup(String groupNum) {
    	if(groupNum == null) return;
    	// Inverse of removeGroup: keeps only elements whose group number equals groupNum, so
    	// elements with a null group number are removed.
    	Iterator<ActivateFunctionPath> itPath = iterator();
    	if(itPath == null) return;
    	while(itPath.hasNext()) {
    		ActivateFunctionPath activateFunctionPath = itPath.next();
			if(!groupNum.equals(activateFunctionPath.getGroupNum())) {
				itPath.remove();
			}
    	}
    }
    
	public ActivateFunctionPath findFirstAttachment() {
		for(ActivateFunctionPath activateFunctionPath : this) {
			if(activateFunctionPath.hasAttachment()) {
				return activateFunctionPath;
			}
		}
		return null;
	}
	
	/**
	 * [此方法只用于车型的获取]
	 * @return
     */
	public ModelCaptionInfo getModelNum() {
		// Picks the first caption in path order, or null when no path has a model number with a
		// stored caption.
		List<ModelCaptionInfo> modelNumMenuList = getModelNumMenuList();
		if(modelNumMenuList != null && modelNumMenuList.size() > 0) {
			return modelNumMenuList.get(0);
		}
		return null;
	}

	/**
	 * [过滤车型与品牌匹配的数据]
	 * @param brands 品牌
	 * @param model 型号
     * @return
     */
	public ActivatePathList filterBrandAndModelNumMenuList(String brands, String model) {
		ActivatePathList modelNumPathList = new ActivatePathList();
		for (ActivateFunctionPath path : this) {
			if(path.getBrand() == null) {
				continue;
			}
			// Paths without a model number are never added, and a null brands or model drops every
			// path that has one.
			if(path.hasModelNum()) {
				if(brands == null || model ==  null) {
					continue;
				}
				// String.contains makes this a substring test, so brands "B1,B2" keeps a path
				// whose brand is "B2", and a short brand can also match inside a longer one.
				if (!brands.contains(path.getBrand())) {
					continue;
				}

				if (!model.contains(path.getModelNum())) {
					continue;
				}
				modelNumPathList.add(path);
			}
		}

		return modelNumPathList;
	}

	public boolean hasMoreModel() {		
		// Calls getModelNumMenuList twice, so the per-model database lookups run twice for each
		// check.
		return getModelNumMenuList() != null && getModelNumMenuList().size() > 1;
	}
	
	public List<ModelCaptionInfo> getModelNumMenuList() {		
		List<ModelCaptionInfo> modelNumMenuList = new ArrayList<ModelCaptionInfo>();
		List<String> hasSet = new ArrayList<String>();
		for(ActivateFunctionPath path : this) {
			if(path.hasModelNum()) {
				// Deduplicates by model number, so only the first path with a given number
				// supplies the vds and scope copied onto the caption.
				if(hasSet.contains(path.getModelNum())) {
					continue;
				}
				hasSet.add(path.getModelNum());
				ModelCaptionInfo captionPath = VinUtils.findModelCaption(path.getModelNum(),
						path.getCountry(), path.getBrand());//获取该品牌该国家的车型
				// Models with no stored caption are skipped, so the menu can be shorter than the
				// count of distinct model numbers.
				if(captionPath != null) {
					captionPath.setVds(path.getVds());//添加vds
					captionPath.setScope(path.getScope());//添加日期范围
					modelNumMenuList.add(captionPath);					
				}
			}
		}//从路径中提取车型信息
		
		return modelNumMenuList;
	}
	
	public ActivatePathList filterModelNumMenuList(String model) {
		ActivatePathList modelNumPathList = new ActivatePathList();
		for(ActivateFunctionPath path : this) {
			if(path.hasModelNum()) {
				// Same substring rule as filterBrandAndModelNumMenuList without the brand test;
				// paths lacking a model number are dropped.
				if(model == null) {
					continue;
				}
				
				if(!model.contains(path.getModelNum())) {
					continue;
				}
				modelNumPathList.add(path);
			}
		}
		return modelNumPathList;
	}
	
	public boolean hasMoreBrand() {		
		return getBrandMenuList() != null && getBrandMenuList().size() > 1;
	}
	
	public List<com.jallalor.mds.sdk.vin.bean.RouteMenu> getBrandMenuList() {		
		List<com.jallalor.mds.sdk.vin.bean.RouteMenu> brandList = new ArrayList<com.jallalor.mds.sdk.vin.bean.RouteMenu>();
		List<String> brandNames = new ArrayList<>();
		for(ActivateFunctionPath item : this) {
			String brandName = item.getBrand();
			if(item.getBrand() == null) {
				continue;
			}
			// One menu per distinct brand, looked up with the country of the first path carrying
			// that brand; the lookup result is added as returned, so a missing menu becomes a null
			// entry.
			if(!brandNames.contains(brandName)) {
				brandNames.add(brandName);	
				brandList.add(VinUtils.getRouteMenusFromCountryAndBrandName(item.getCountry(), item.getBrand()));
			}
		}
		return brandList;
	}
	
	public ActivatePathList filterBrandMenuList(String brand) {
		ActivatePathList brandPathList = new ActivatePathList();
		for(ActivateFunctionPath path : this) {	
			if(path.getBrand() == null) {
				continue;
			}
			if(brand == null) {
				continue;
			}
			// Substring test against brand, as in the model filters; a null brand argument drops
			// every path.
			if(!brand.contains(path.getBrand())) {
				continue;
			}
			brandPathList.add(path);
		}
		return brandPathList;
	}
	
	public boolean hasMoreScope() {
		return getCarDateScopeList() != null && getCarDateScopeList().size() > 1;
	}
	
	public ArrayList<CarDateScopeInfo> getCarDateScopeList() {
		ArrayList<CarDateScopeInfo> carDateSope = new ArrayList<CarDateScopeInfo>();
		List<String> dateScops = new ArrayList<String>();
		for (ActivateFunctionPath path : this) {
			if (path.getScope() == null) {
				continue;
			}

			// One entry per distinct scope string, taking modelNum and vds from the first path
			// with that scope.
			if (!dateScops.contains(path.getScope())) {
				dateScops.add(path.getScope());
				CarDateScopeInfo dateScopeInfo = new CarDateScopeInfo();
				dateScopeInfo.setDateScope(path.getScope());
				dateScopeInfo.setModelNum(path.getModelNum());
				dateScopeInfo.setVds(path.getVds());
				carDateSope.add(dateScopeInfo);
			}
		}
		return carDateSope;
	}
	
	public ActivatePathList filterCarScopeFromDataList(String carScope) {
		ActivatePathList datePathList = new ActivatePathList();
		for (ActivateFunctionPath path : this) {
			if (path.getScope() == null) {
				continue;
			}
			if (carScope == null) {
				continue;
			}
			// Substring test, e.g. carScope "S1;S2" keeps paths whose scope is "S1"; paths with a
			// null scope and every path under a null carScope are skipped.
			if (!carScope.contains(path.getScope())) {
				continue;
			}
			datePathList.add(path);
		}
		return datePathList;
	}
	
	public List<ActivateFunctionPath> findFirstAttachmentGroup() {
		List<ActivateFunctionPath> paths = new ArrayList<>();
		ActivateFunctionPath lastAciavticePath = null;
		for(ActivateFunctionPath activateFunctionPath : this) {
			if(activateFunctionPath.hasAttachment()) {
				// The first path with an attachment becomes the anchor; later attachment paths
				// join only if their group number equals the anchor's, so other groups are left
				// out even when they come in between.
				if(lastAciavticePath != null) {
					if(lastAciavticePath.getGroupNum().equals(activateFunctionPath.getGroupNum())) {
						paths.add(activateFunctionPath);
					}
				} else {
					lastAciavticePath = activateFunctionPath;
					paths.add(lastAciavticePath);
				}
			}
		}
		return paths;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(vin);
        dest.writeList(this);
	}
	
	/**
	 * Required by Parcelable; createFromParcel goes through the protected Parcel constructor.
	 */
	public static final Creator<ActivatePathList> CREATOR = new Creator<ActivatePathList>() {
        @Override
        public ActivatePathList createFromParcel(Parcel in) {
            return new ActivatePathList(in);
        }

        @Override
        public ActivatePathList[] newArray(int size) {
            return new ActivatePathList[size];
        }
    };
}
