/*
 * One startup entry per package: kind, priority, flag bits, label and the list of "package/class"
 * component names. It travels between processes as a Parcelable and is ordered by compareItems.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.List;

public class AutorunItem implements Parcelable, Comparable {
	
	public int kind;
	public int priority;
	public int flags;
	public String packageName;
	public String label;
	public List components;

	private static final Collator collator = Collator.getInstance();
	
	@Override
	public int compareTo( Object another ) {
	    return compareItems((AutorunItem)another);
	}

	public static final Parcelable.Creator CREATOR = new AutorunItemCreator();
	
	public AutorunItem() {
		this.kind = 0;
		this.priority = 1;
		this.flags = 0;
		// New items start at priority 1 and kind 0, so they sort ahead of any item whose priority
		// is changed to 0.
		this.components = new ArrayList<String>( 4 );
	}
	
	AutorunItem( Parcel in ) {
		readFromParcel( in );
	}
	
	public AutorunItem( String packageName, String cname ) {
		this.kind = 0;
		this.priority = 1;
		this.flags = 0;
		this.packageName = packageName;
		this.components = new ArrayList<String>( 4 );
		// Components hold flattened "package/class" strings; further receivers of the same package
		// are appended later.
		this.components.add( cname );
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public void readFromParcel( Parcel in ) {
		// Fields are read in exactly the order writeToParcel writes them; changing one side alone
		// shifts every later field.
		packageName = in.readString();
		kind = in.readInt();
		priority = in.readInt();
		flags = in.readInt();
		label = in.readString();
		components = in.createStringArrayList();
	}

	@Override
	public void writeToParcel( Parcel out, int flags ) {
		out.writeString( packageName );
		out.writeInt( kind );
		out.writeInt( priority );
		out.writeInt( this.flags );
		out.writeString( label );
		out.writeStringList( components );
	}
	
	/**
	 * Priority 1 sorts first, then kind 0 before kind 1, then labels by locale collation on
	 * lower-cased text. Only the sign of the result matters. An empty label on either item compares
	 * as equal.
	 */
	public int compareItems( AutorunItem another ) {
		if( this.priority != another.priority ) {
			if( this.priority == 1 )
				return -3;
			else
				return 3;
		}
		if( this.kind != another.kind ) {
			if( this.kind == 1 )
				return 2;
			return -2;
		}
		if( TextUtils.isEmpty( this.label ) || TextUtils.isEmpty( another.label ) )
			return 0;
		return AutorunItem.collator.compare(
			this.label.toLowerCase(),
			another.label.toLowerCase() );
	}
}
