/*
 * Parcelable type with no state: it reports no special contents and writes nothing to the parcel.
 */
package com.zalmevex.yb.zksf.view.main.child.bubble;

import android.os.Parcel;
import android.os.Parcelable;

public class BubbleEntity implements Parcelable {



	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}


}
