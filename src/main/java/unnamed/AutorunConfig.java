/*
 * Keeps autorun policy per package: a protected list, user white and black lists stored through
 * FileUtils, and an optional old-to-new package replacement map. One shared instance is reference
 * counted, so every getInstance must be paired with one release.
 */
package unnamed;

import android.content.Context;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class AutorunConfig {
	
	private static AutorunConfig instance = null;
	private static int refCount = 0;
	
	static synchronized AutorunConfig getInstance( Context context ) {
		if( instance == null ) {
			refCount = 0;
			instance = new AutorunConfig( context );
		}
		refCount++;
		return instance;
	}
	
	/**
	 * At zero the instance and its lists are dropped, so a released reference must not be used
	 * again; the next getInstance reloads everything from files.
	 */
	synchronized void release() {
		refCount--;
		if( refCount <= 0 ) {
			instance = null;
			protectedPackages = null;
			userWhiteList = null;
			userBlackList = null;
			System.gc();
		}
	}
	
	private Context context = null;
	private List protectedPackages = null;
	private List userWhiteList = null;
	private List userBlackList = null;
	private Map replacementMap = null;
	
	synchronized void saveUserLists() {
		FileUtils.saveList( context, "autorun_cfg_user_white_list", userWhiteList );
		FileUtils.saveList( context, "autorun_cfg_user_black_list", userBlackList );
	}
	
	/**
	 * Kind 1 allows a package: it leaves the black list and joins the white list unless already
	 * protected or listed. Any other kind denies: it leaves the white list, and only a protected
	 * package needs a black-list entry to override its default. Changes stay in memory until
	 * saveUserLists.
	 */
	synchronized void setUserState( String packageName, int kind ) {
		if( kind == 1 ) {
			userBlackList.remove( packageName );
			if( !protectedPackages.contains( packageName ) &&
				!userWhiteList.contains( packageName ) ) {
				userWhiteList.add( packageName );
			}
		}
		else {
			userWhiteList.remove( packageName );
			if( protectedPackages.contains( packageName ) &&
				!userBlackList.contains( packageName ) ) {
				userBlackList.add( packageName );
			}
		}
	}
	
	/**
	 * Returns 1 only when the package is not blacklisted and is whitelisted or protected; for
	 * example, a protected package the user also blacklisted gives 0.
	 */
	int getUserState( String packageName ) {
		boolean isAllowed =
			( !userBlackList.contains( packageName ) ) &&
			( userWhiteList.contains( packageName ) || protectedPackages.contains( packageName ) );
		return ( isAllowed ? 1 : 0 );
	}
	
	String getReplacement( String oldPackageName ) {
		if( replacementMap == null ) {
			return null;
		}
		return (String)(replacementMap.get( oldPackageName ));
	}
	
	private AutorunConfig( Context appContext ) {

		this.context = appContext.getApplicationContext();
		
		this.protectedPackages = FileUtils.readLines( new InputStreamReader(
			FileUtils.openFile( this.context, "proteced.idx" ) ) );
		if( this.protectedPackages == null )
			this.protectedPackages = new ArrayList( 0 );

		this.userWhiteList = FileUtils.loadList( context, "autorun_cfg_user_white_list" );
		if( this.userWhiteList == null )
			this.userWhiteList = new ArrayList(5);
		
		this.userBlackList = FileUtils.loadList( context, "autorun_cfg_user_black_list" );
		if( this.userBlackList == null )
			this.userBlackList = new ArrayList(5);
		
		List list = null;
		
		// A missing or unreadable file leaves replacementMap null, and getReplacement then returns
		// null for every package.
		try {
			list = FileUtils.readLines( new InputStreamReader(
				FileUtils.openFile( this.context, "ars.idx") ) );
		}
		catch( Exception e ) {
		}
		
		if( list != null ) {
			this.replacementMap = new HashMap();
			// Each line is "old;new"; a line with no semicolon or more than one is skipped, and a
			// later duplicate key overwrites an earlier one.
			for( String s : (List<String>)list ) {
				String[] sa = s.split(";");
				if( sa.length == 2 ) {
					this.replacementMap.put( sa[0], sa[1] );
				}				
			}
		}
	}
}
