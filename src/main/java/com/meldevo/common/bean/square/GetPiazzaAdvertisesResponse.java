/*
 * Holds two lists of MarqueeAdvertise from the reply, told apart only by field. Neither list has a
 * setter, so both stay null unless assigned from outside this class, and callers must null-check
 * them.
 */
package com.meldevo.common.bean.square;

import com.meldevo.common.bean.RequestReponse;
import com.meldevo.common.bean.dynamic.MarqueeAdvertise;

import java.util.ArrayList;

public class GetPiazzaAdvertisesResponse extends RequestReponse {
		
	private ArrayList<MarqueeAdvertise> marqueeAdvertiseList;  //顶部滚动广告
	private ArrayList<MarqueeAdvertise> listAdvertiseList;  //列表广告
	
	public GetPiazzaAdvertisesResponse () {
		
	}

	public ArrayList<MarqueeAdvertise> getMarqueeAdvertiseList() {
		return marqueeAdvertiseList;
	}

	public ArrayList<MarqueeAdvertise> getListAdvertiseList() {
		return listAdvertiseList;
	}	
}
