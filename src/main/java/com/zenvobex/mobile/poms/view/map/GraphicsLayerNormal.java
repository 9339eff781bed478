/*
 * Turns a list of company records into Baidu map markers and draws them on a MapView. The
 * constructor keeps the given list, or an empty one for null, and builds the markers at once,
 * skipping records without both coordinates. updateView then puts those markers on the map.
 * Building each marker also recenters the map, so construction leaves the map centered on the last
 * record with coordinates.
 */
package com.zenvobex.mobile.poms.view.map;

import android.content.Context;
import android.os.Bundle;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.zenvobex.mobile.poms.R;
import com.zenvobex.mobile.poms.constant.Constant;
import com.zenvobex.mobile.poms.model.company.ModelCompanyBase;
import com.zenvobex.mobile.utils.StringTool;

import java.util.ArrayList;

public class GraphicsLayerNormal {
	private Context mContext;
	private MapView mMapView;
	/**
	 * Built only once, in the constructor, so later changes to the data list do not reach the map
	 * until a new instance is made.
	 */
	ArrayList<OverlayOptions> mOverlayList = new ArrayList<OverlayOptions>();
	ArrayList<ModelCompanyBase> datas = new ArrayList<>();
	public GraphicsLayerNormal(Context context, ArrayList<ModelCompanyBase> data, MapView mapView) {
		if (data != null) {
			datas = data;
		}
		mContext = context;
		mMapView = mapView;
		geneteOverlays();
	}

	private void geneteOverlays() {
		mOverlayList.clear();
		for (ModelCompanyBase data : datas) {
			if(!StringTool.isEmpty(data.getLatitude()) && !StringTool.isEmpty(data.getLongitude())){
				OverlayOptions overlayOptions = getOverlayOptions(data);
				mOverlayList.add(overlayOptions);
			}
		}
	}

	public void updateView() {
		// Clearing first removes every overlay on the map, not only these markers, so repeated
		// calls do not stack duplicates.
		mMapView.getMap().clear();
		mMapView.getMap().addOverlays(mOverlayList);
	}

	public OverlayOptions getOverlayOptions(ModelCompanyBase entity) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("model", entity);
		// Empty coordinates fall back to 0.0; text that is not a number makes Double.valueOf throw
		// NumberFormatException.
		LatLng ll = new LatLng(Double.valueOf(StringTool.isEmpty(entity.getLatitude())?"0.0":entity.getLatitude()), Double.valueOf(StringTool.isEmpty(entity.getLongitude())?"0.0":entity.getLongitude()));
		// Default icon, kept when the status is empty; BREAK and any unrecognised status also map
		// to it.
		int imgBg = R.mipmap.icon_map_dx;
		if (!StringTool.isEmpty(entity.getStatus())) {
			if (Constant.NORMAL.equals(entity.getStatus())) {
				imgBg = R.mipmap.icon_map_zc;
			} else if (Constant.ABNORMAL.equals(entity.getStatus())) {
				imgBg = R.mipmap.icon_map_abnormal;
			} else if (Constant.PROOF.equals(entity.getStatus())) {
				imgBg = R.mipmap.icon_map_proof;
			} else if (Constant.BREAK.equals(entity.getStatus())) {
				imgBg = R.mipmap.icon_map_dx;
			} else if (Constant.BLOCKUP.equals(entity.getStatus())) {
				imgBg = R.mipmap.icon_map_blockup;
			}else {
				imgBg = R.mipmap.icon_map_dx;
			}
		}
		OverlayOptions option = new MarkerOptions().position(ll)
				.icon(BitmapDescriptorFactory.fromResource(imgBg)).extraInfo(bundle);
		// Each call moves the map center to this marker's position.
		MapStatus mMapStatus = new MapStatus.Builder().target(ll).build();
		mMapView.getMap().setMapStatus(MapStatusUpdateFactory.newMapStatus(mMapStatus));
		return option;
	}

}
