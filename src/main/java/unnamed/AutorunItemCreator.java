/*
 * Parcelable creator that rebuilds AutorunItem from a Parcel through its package-private
 * constructor and allocates typed arrays when lists of items are unparceled.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

class AutorunItemCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel( Parcel parcel ) {
		return createItem( parcel );
	}

	@Override
	public Object[] newArray( int size ) {
		return newItemArray( size );
	}
	
	public AutorunItem createItem( Parcel in ) {
		return new AutorunItem( in );
	}

	public AutorunItem[] newItemArray( int size ) {
		return new AutorunItem[size];
	}
}
