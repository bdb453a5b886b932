/*
 * Background scan that builds autorun lists for one or more intent actions. The first pass asks
 * the package manager for receivers of each action and groups them per package into user and
 * system items, which are sorted and published through onAdded. The second pass finds disabled
 * receivers, from packages.xml when readable and otherwise by inspecting each installed APK, and
 * groups them into disabled lists that onRemoved gets after the task ends. The config reference is
 * taken in the constructor and released at completion or cancellation.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Xml;

import com.android.internal.util.XmlUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class AutorunScanTask
extends AsyncTask {
	
	private Context context = null;
	private final PackageManager packageManager;
	private AutorunConfig config = null;
	/**
	 * Items built from receivers the package manager resolves for the actions, split by the
	 * FLAG_SYSTEM bit of their application.
	 */
	private List systemItems = null;
	private List userItems = null;
	/**
	 * Maps a package name to its item's position so later receivers of that package are appended
	 * to the same item; the lists are sorted only after the receiver pass, when these maps are no
	 * longer read.
	 */
	private Map systemIndexByPackage = null;
	private Map userIndexByPackage = null;
	/**
	 * Items for disabled receivers; their priority is 0, so compareItems places them after the
	 * active ones.
	 */
	private List disabledSystemItems = null;
	private List disabledUserItems = null;
	/**
	 * Same position scheme for disabled items, shared by the packages.xml and APK passes and by
	 * every action, so a package disabled for two actions ends as one item with both flag bits.
	 */
	private Map disabledSystemIndex = null;
	private Map disabledUserIndex = null;
	
	private String ownPackageName;
	private final AutorunCallback listener;
	/**
	 * Runner passed to ShellExecutor for the root app_process check.
	 */
	private RootCallback rootClient;

	@Override
	protected Object doInBackground( Object... params ) {
		return scanComponents( (String[])params );
	}

	@Override
	protected void onPostExecute( Object result ) {
		releaseResources( (List)result );
	}

	@Override
	protected void onProgressUpdate( Object... values ) {
		reportProgress( (Integer[])values );
	}
	
	/**
	 * Takes a config reference that releaseResources or onCancelled must give back.
	 */
	AutorunScanTask(Context context, RootCallback rootClient, AutorunCallback listener ) {
		this.context = context.getApplicationContext();
		config = AutorunConfig.getInstance(this.context);
		packageManager = this.context.getPackageManager();
		this.listener = listener;
		this.rootClient = rootClient;
		ownPackageName = context.getPackageName();
		userItems = new ArrayList(10);
		systemItems = new ArrayList(10);
		userIndexByPackage = new HashMap(10);
		systemIndexByPackage = new HashMap(10);
		this.disabledUserItems = new ArrayList(30);
		this.disabledSystemItems = new ArrayList(30);
		this.disabledUserIndex = new HashMap(30);
		this.disabledSystemIndex = new HashMap(30);
	}
	
	/**
	 * Runs app_process as root with the helper jar on CLASSPATH to test a receiver class inside an
	 * APK this app cannot read. It returns the process result, or -1 when root or app_process is
	 * missing; the caller skips the component only on 0.
	 */
	private int runAppProcessCheck( String codePath, String className, String actionName ) {
		if( ShellExecutor.isRootAvailable( this.context ) ) {
			String cmd = ShellExecutor.findPath( "app_process" );
			if( cmd != null ) {
				ArrayList argList = new ArrayList(5);
				argList.add( cmd );
				argList.add( "com.qihoo360.mobilesafe.opti.autorun.RT" );
				argList.add( codePath );
				argList.add( className );
				argList.add( actionName );
				ArrayList envList = new ArrayList(1);
				envList.add( "CLASSPATH=" + AutorunHelper.getJarPath(context) );
				return ShellExecutor.execute( rootClient, FileUtils.buildCommand(cmd,"app_process"), argList, envList, 0L );
			}
		}
		return -1;
	}
	
	/**
	 * Always returns null; the results reach the listener through publishProgress and
	 * onPostExecute. Every loop checks for cancellation so a cancelled scan stops early.
	 */
	protected List scanComponents( String... filters ) {
		for( String act : filters ) {
			scanBroadcastReceivers( act );
			if( this.isCancelled() ) {
				return null;
			}
		}
		try {
			// A failing sort is ignored, so the lists are then published in discovery order.
			Collections.sort( userItems );
			Collections.sort( systemItems );
		}
		catch( Exception e ) {
		}
		// publishProgress makes reportProgress run on the main thread, giving onAdded the active
		// lists before the slower disabled scan starts.
		this.publishProgress( new Integer[]{ 0 } );
		for( String act : filters ) {
			if( this.isCancelled() ) {
				return null;
			}
			// The APK fallback runs only for an action whose packages.xml parse returned false.
			if( !scanPackagesXml( act ) ) {
				if( this.isCancelled() ) {
					return null;
				}
				scanInstalledPackages( act );
			}
		}
		return null;
	}
	
	/**
	 * The live lists are passed, not copies; exceptions from the listener are swallowed so a
	 * failing callback cannot crash the main thread.
	 */
	protected void reportProgress( Integer... units ) {
		super.onProgressUpdate( units );
		if( !isCancelled() && listener != null ) {
			try {
				listener.onAdded( userItems, systemItems );
			} catch( Exception e ) { }
		}
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		if( userIndexByPackage != null ) {
			userIndexByPackage.clear();
			userIndexByPackage = null;
		}
		if( systemIndexByPackage != null ) {
			systemIndexByPackage.clear();
			systemIndexByPackage = null;
		}
		if( disabledUserIndex != null ) {
			disabledUserIndex.clear();
			disabledUserIndex = null;
		}
		if( disabledSystemIndex != null ) {
			disabledSystemIndex.clear();
			disabledSystemIndex = null;
		}
		if( config != null ) {
			config.release();
			config = null;
		}
		System.gc();
	}
	
	/**
	 * Runs on the main thread after the scan; the disabled lists handed to onRemoved are kept,
	 * while the index maps and the config reference are dropped.
	 */
	protected void releaseResources( List result ) {
		if( listener != null ) {
			try {
				listener.onRemoved( this.disabledUserItems, this.disabledSystemItems );
			} catch( Exception e ) { }
		}
		if( userIndexByPackage != null ) {
			userIndexByPackage.clear();
			userIndexByPackage = null;
		}
		if( systemIndexByPackage != null ) {
			systemIndexByPackage.clear();
			systemIndexByPackage = null;
		}
		if( disabledUserIndex != null ) {
			disabledUserIndex.clear();
			disabledUserIndex = null;
		}
		if( disabledSystemIndex != null ) {
			disabledSystemIndex.clear();
			disabledSystemIndex = null;
		}
		if( config != null ) {
			config.release();
			config = null;
		}
		System.gc();
	}
	
	/**
	 * Example: for BOOT_COMPLETED, a user package with two receivers gives one item holding both
	 * "package/class" names with flag bit 1; scanning a second action then sets bit 2 on the same
	 * item.
	 */
	private void scanBroadcastReceivers( String action ) {
		Intent intent = new Intent( action );
		List<ResolveInfo> resolveList = packageManager.queryBroadcastReceivers( intent, PackageManager.GET_INTENT_FILTERS );
		boolean startAtBoot = action.equals( "android.intent.action.BOOT_COMPLETED" );
		PackageManager pm = context.getPackageManager();
		for( ResolveInfo ri : resolveList ) {
			if( this.isCancelled() ) {
				break;
			}
			// The own package and two fixed package names are skipped so they never appear in the
			// lists.
			if( ri.activityInfo.packageName.equals( "com.qihoo360.mobilesafe" ) ||
				ri.activityInfo.packageName.equals( "com.qihoo360.mobilesafe.opti" ) ||
				ri.activityInfo.packageName.equals( ownPackageName ) ) {
				continue;
			}
			// FLAG_SYSTEM is bit value 1, so this selects system apps, and those are listed only
			// when they have a launch intent.
			if( (ri.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1 ) {
				Intent in = pm.getLaunchIntentForPackage( ri.activityInfo.packageName );
				if( in != null ) {
					
					ActivityInfo activityInfo = ri.activityInfo;
					String className = activityInfo.name;
					String packageName = activityInfo.packageName;
					Integer posInt = (Integer)systemIndexByPackage.get( packageName );
					String compName = String.format("%s/%s", packageName, className); 
					AutorunItem autor;
					if( posInt == null ) {
						autor = new AutorunItem( packageName, String.format( "%s/%s", packageName, className ) );
						try {
							autor.label = packageManager.getApplicationLabel( packageManager.getApplicationInfo(packageName, 0) ).toString();
						} catch( PackageManager.NameNotFoundException e ) {
							autor.label = packageName;
						}
						systemItems.add( autor );
						// indexOf finds the item just appended, since AutorunItem keeps identity
						// equality and the list is not yet sorted.
						systemIndexByPackage.put( packageName, systemItems.indexOf( autor ) );
					}
					else {
						autor = (AutorunItem)systemItems.get( posInt ); 
						autor.components.add( compName);
					}
					if( startAtBoot )
						autor.flags |= 1;
					else
						autor.flags |= 2;
				}
				continue;
			}

			ActivityInfo activityInfo = ri.activityInfo;
			String className = activityInfo.name;
			String packageName = activityInfo.packageName;
			Integer posInt = (Integer)userIndexByPackage.get( packageName );
			String compName = String.format("%s/%s", packageName, className); 
			AutorunItem autor;
			if( posInt == null ) {
				autor = new AutorunItem( packageName, compName );
				// Only user items take their allow state from the config as kind, which affects
				// sorting; system items keep kind 0.
				autor.label = packageManager.getApplicationLabel( ri.activityInfo.applicationInfo ).toString();
				autor.kind = config.getUserState( packageName );
				userItems.add( autor );
				userIndexByPackage.put( packageName, userItems.indexOf( autor ) );
			}
			else {
				autor = (AutorunItem)userItems.get( posInt ); 
				autor.components.add( compName);
			}
			if( startAtBoot )
				autor.flags |= 1;
			else
				autor.flags |= 2;
		}
		resolveList.clear();
	}

	/**
	 * Returns false when neither packages.xml location is readable or parsing throws, which makes
	 * the caller fall back to the APK scan; otherwise it returns true, even when the scan was
	 * cancelled partway.
	 */
	private boolean scanPackagesXml( String action ) {
		System.currentTimeMillis();

		File sfile = Environment.getDataDirectory();
		File dfile = new File( sfile, "system" );
		dfile = new File( dfile, "packages.xml" );
		if( !dfile.exists() || !dfile.canRead() ) {
			dfile = new File( "/dbdata/system", "packages.xml" );
			if( !dfile.exists() || !dfile.canRead() ) {
				return false;
			}
		}
		FileInputStream fis = null;
		XmlPullParser xpp = Xml.newPullParser();
		try {
			fis = new FileInputStream( dfile );
			xpp.setInput( fis, null );
			int type;
			// Advances to the root element; a document with none counts as a failure.
			while( ( type = xpp.next() ) != XmlPullParser.START_TAG &&
				 type != XmlPullParser.END_DOCUMENT ) {
			}
			if( type != XmlPullParser.START_TAG ) {
				return false;
			}
			final int outerDepth = xpp.getDepth();
			while( true ) {
				type = xpp.next();
				// Stops at the root's end tag; "package" children are read and other elements are
				// skipped whole.
				if( type == XmlPullParser.END_DOCUMENT ||
					type == XmlPullParser.END_TAG &&
					xpp.getDepth() <= outerDepth ) {
					break;
				}
				if( type == XmlPullParser.END_TAG ||
					type == XmlPullParser.TEXT ) {
					continue;
				}
				String tagName = xpp.getName();
				if( tagName.equals( "package" ) ) {
					scanPackageEntry( action, xpp );
				}
				else {
					XmlUtils.skipCurrentTag( xpp );
				}
			}
		}
		catch( Exception e ) {
			return false;
		}
		finally {
			if( fis != null ) {
				try {
					fis.close();
				}
				catch( Exception e1 ) {
				}
			}
		}
		return true;
	}
	
	/**
	 * Entries lacking a name or codePath return without reading their children; otherwise only
	 * "disabled-components" children are examined until the package's end tag.
	 */
	private void scanPackageEntry( String action, XmlPullParser xpp ) throws XmlPullParserException, IOException {
		String packageName = xpp.getAttributeValue(null, "name");
		String codePath = xpp.getAttributeValue(null, "codePath");
		if( TextUtils.isEmpty(packageName) ||
			TextUtils.isEmpty(codePath) )
			return;
		final int outerDepth = xpp.getDepth();
		while( true ) {
			final int type = xpp.next();
			if( type == XmlPullParser.END_DOCUMENT ||
				type == XmlPullParser.END_TAG &&
				xpp.getDepth() <= outerDepth ) {
				break;
			}
			if( type == XmlPullParser.END_TAG ||
				type == XmlPullParser.TEXT ) {
				continue;
			}
			if( this.isCancelled() ) {
				break;
			}
			if( xpp.getName().equals( "disabled-components" ) ) {
				scanDisabledComponents( packageName, codePath, action, xpp );
			}
			else {
				XmlUtils.skipCurrentTag( xpp );
			}
		}
	}

	/**
	 * Each "item" child names a disabled receiver class of the package. It is tested against the
	 * action, reading the APK directly when readable and through app_process as root otherwise,
	 * and a result of 0 skips it. The rest are grouped per package into the system or user
	 * disabled list by the app's FLAG_SYSTEM bit.
	 */
	private void scanDisabledComponents( String packageName, String codePath, String action, XmlPullParser xpp ) throws XmlPullParserException, IOException {
		boolean startAtBoot = action.equals("android.intent.action.BOOT_COMPLETED");
		final int outerDepth = xpp.getDepth();
		while( true ) {
			int type = xpp.next();
			if( type == XmlPullParser.END_DOCUMENT ||
				type == XmlPullParser.END_TAG &&
				xpp.getDepth() <= outerDepth ) {
				break;
			}
			if( type == XmlPullParser.END_TAG ||
				type == XmlPullParser.TEXT ) {
				continue;
			}
			if(xpp.getName().equals("item")) {
				String className = xpp.getAttributeValue(null, "name");
				if(className != null) {
					String compName = String.format("%s/%s", packageName, className); 
					boolean test = false;
					if( !new File(codePath).canRead() ) {
						test = runAppProcessCheck( codePath, className, action ) == 0;
					}
					else {
						test = ReceiverChecker.hasReceiverAction( codePath, className, action ) == 0;
					}
					if( test ) {
						continue;
					}
					AutorunItem autor = new AutorunItem( packageName, compName );
					autor.priority = 0;
					ApplicationInfo appInfo;
					try {
						appInfo = this.packageManager.getApplicationInfo( packageName, 0 );
						autor.label = this.packageManager.getApplicationLabel(appInfo).toString();
					}
					catch( Exception e ) {
						// Packages that can no longer be found are dropped here.
						continue;
					}
					if( ( appInfo.flags & ApplicationInfo.FLAG_SYSTEM ) == 1 ) {
						Integer posInt = (Integer)(this.disabledSystemIndex.get( packageName ));
						if( posInt == null ) {
							this.disabledSystemItems.add( autor );
							this.disabledSystemIndex.put( packageName, this.disabledSystemItems.indexOf(autor) );
						}
						else {
							// An existing item absorbs the component and the freshly built one is
							// discarded, so its label and kind go unused.
							autor = (AutorunItem)(this.disabledSystemItems.get( posInt )); 
							autor.components.add( compName );
						}						
					}
					else {
						// User items take the config allow state as kind; system items keep kind
						// 0.
						autor.kind = this.config.getUserState( packageName );
						Integer posInt = (Integer)(this.disabledUserIndex.get( packageName ));
						if( posInt == null ) {
							this.disabledUserItems.add( autor );
							this.disabledUserIndex.put( packageName, this.disabledUserItems.indexOf(autor) );
						}
						else {
							autor = (AutorunItem)(this.disabledUserItems.get( posInt )); 
							autor.components.add( compName );
						}
					}
					if( startAtBoot )
						autor.flags |= 1;
					else
						autor.flags |= 2;
				}
			}
			// Moves past the rest of each child element so the loop resumes at its next sibling.
			XmlUtils.skipCurrentTag( xpp );
		}
	}

	/**
	 * Fallback used when packages.xml cannot be read: each installed APK at publicSourceDir is
	 * searched for receivers declaring the action, and only those whose enabled setting is
	 * DISABLED are recorded. A receiver in the default state is skipped, because the default is
	 * not DISABLED.
	 */
	private void scanInstalledPackages( String action ) {
		System.currentTimeMillis();
		boolean startAtBoot = action.equals( "android.intent.action.BOOT_COMPLETED" );
		List<PackageInfo> packageList = packageManager.getInstalledPackages( 0 );
		List<String> receiverList;
		for( PackageInfo pi : packageList ) {
			if( this.isCancelled() ) {
				break;
			}
			receiverList = AutorunHelper.findReceiversWithActions( 
					pi.applicationInfo.publicSourceDir, action );
			for( String recvName : receiverList ) {
				if( this.isCancelled() ) {
					break;
				}
				String compName = String.format("%s/%s", pi.packageName, recvName );
				// unflattenFromString parses the "package/class" form built on the line above.
				boolean isEnabled = ( packageManager.getComponentEnabledSetting( ComponentName.unflattenFromString(compName) )
					!= PackageManager.COMPONENT_ENABLED_STATE_DISABLED );
				if( isEnabled ) {
					continue;
				}
				AutorunItem autor;
				if( ( pi.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM ) == 1 ) {
					Integer posInt = (Integer)(this.disabledSystemIndex.get( pi.packageName ));
					if( posInt == null ) {
						autor = new AutorunItem( pi.packageName, compName );
						autor.priority = 0;
						autor.label = packageManager.getApplicationLabel( pi.applicationInfo ).toString();
						this.disabledSystemItems.add( autor );
						this.disabledSystemIndex.put( pi.packageName, this.disabledSystemItems.indexOf(autor) );
					}
					else {
						autor = (AutorunItem)(this.disabledSystemItems.get( posInt )); 
						// Priority is set to 0 again on the existing item so it sorts as a
						// disabled entry.
						autor.priority = 0;
						autor.components.add( compName );
					}						
				}
				else {
					Integer posInt = (Integer)(this.disabledUserIndex.get( pi.packageName ));
					if( posInt == null ) {
						autor = new AutorunItem( pi.packageName, compName );
						autor.priority = 0;
						autor.label = packageManager.getApplicationLabel( pi.applicationInfo ).toString();
						autor.kind = this.config.getUserState( pi.packageName );
						this.disabledUserItems.add( autor );
						this.disabledUserIndex.put( pi.packageName, this.disabledUserItems.indexOf(autor) );
					}
					else {
						autor = (AutorunItem)(this.disabledUserItems.get(posInt)); 
						autor.priority = 0;
						autor.components.add( compName );
					}
				}
				if( startAtBoot )
					autor.flags |= 1;
				else
					autor.flags |= 2;
			}
		}
	}
}
