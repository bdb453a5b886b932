/*
 * Process-wide queue that turns enable or disable requests for an item's components into root "pm"
 * shell commands. Requests are posted as message 0 or 1 to a handler on a dedicated thread, which
 * runs them in order and lowers the matching count. requestShutdown blocks new requests and quits
 * once nothing is queued.
 */
package unnamed;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.qihoo360.mobilesafe.support.root.IRootClient;

import java.util.ArrayList;
import java.util.List;

class AutorunManager {
	
	static AutorunManager instance = null;

	static synchronized AutorunManager getInstance( Context context ) {
		if( instance == null ) {
			instance = new AutorunManager( context );
		}
		return instance;
	}
	
	/**
	 * Set and cleared by AutorunConnection; while it is null isRootAvailable is false and commands
	 * are dropped.
	 */
	IRootClient rootClient = null;
	RootCallback rootCommandRunner = new RootCallback();
	
	ServiceConnection connection = new AutorunConnection(this);
	Context context = null;
	private AutorunCommandHandler commandHandler = null;
	boolean shutdownRequested = false;
	int enableCount = 0;
	int disableCount = 0;
	
	private AutorunManager( Context context ) {
		this.context = context.getApplicationContext();
		HandlerThread thread = new HandlerThread( "AutorunCommandQueue" );
		thread.start();
		this.commandHandler = new AutorunCommandHandler(this, thread.getLooper());
		this.shutdownRequested = false;
		ShellExecutor.bindService( this.context, this.connection );
		this.enableCount = 0;
		this.disableCount = 0;
	}
	
	boolean isRootAvailable() {
		return ( rootClient != null && ShellExecutor.isRootAvailable( context ) );
	}
	
	/**
	 * Only clears the flag; if the handler has already quit, the singleton is gone and a new
	 * getInstance is needed.
	 */
	void cancelShutdown() {
		this.shutdownRequested = false;
	}
	
	/**
	 * With messages still queued, the handler quits after running the last one instead of here.
	 */
	void requestShutdown() {
		this.shutdownRequested = true;
		if( !this.commandHandler.hasMessages(0) && !this.commandHandler.hasMessages(1) ) {
			this.commandHandler.quitIfIdle();
		}
	}

	/**
	 * Returns false while shutting down or without root; an exception from the root check is
	 * ignored and queueing goes ahead. Each component is queued separately and a dropped one is
	 * not reported.
	 */
	boolean enableItems( AutorunItem autor ) {
		if( this.shutdownRequested )
			return false;
		try {
			if( !isRootAvailable() )
				return false;
		}
		catch( Exception e ) {
		}
		for( String component : (List<String>)autor.components ) {
			sendPackageManagerCommand( "enable", component );
		}
		return true;
	}
	
	boolean disableItems( AutorunItem autor ) {
		if( this.shutdownRequested )
			return false;
		try {
			if( !isRootAvailable() )
				return false;
		}
		catch( Exception e ) {
		}
		for( String component : (List<String>)autor.components ) {
			sendPackageManagerCommand( "disable", component );
		}
		return true;
	}
	
	/**
	 * For example, cmd "disable" with component "a.b/.R" queues pm disable 'a.b/.R' as message 1.
	 * Any cmd other than "enable" is counted and sent as a disable.
	 */
	boolean sendPackageManagerCommand( String cmd, String component ) {
		try {
			if( !isRootAvailable() )
				return false;
		}
		catch( Exception e ) {
		}
		StringBuilder sb = new StringBuilder( 32 );
		sb.append( "pm" );
		sb.append( " " );
		sb.append( cmd );
		sb.append( " " );
		// The command runs through "sh -c", so the component name is passed as one single-quoted word.
		sb.append( quoteShellArgument( component ) );
		if( cmd.equals( "enable" ) ) {
			enableCount++;
			commandHandler.sendMessage( commandHandler.obtainMessage( 0, sb.toString() ) );
		}
		else {
			disableCount++;
			commandHandler.sendMessage( commandHandler.obtainMessage( 1, sb.toString() ) );
		}
		return true;
	}
	
	private static String quoteShellArgument( String arg ) {
		// Each embedded quote becomes '\'' which closes the quote, adds an escaped quote and
		// reopens it, so ab'c turns into 'ab'\''c'.
		return "'" + arg.replace( "'", "'\\''" ) + "'";
	}
	
	/**
	 * Runs on the handler thread; every failure is swallowed so one bad command does not stop the
	 * rest of the queue.
	 */
	void runShellCommand( String commandString ) {
		if( TextUtils.isEmpty( commandString ) )
			return;
		try {
			// Root is checked again because the binding may have dropped after the command was
			// queued.
			if( !isRootAvailable() )
				return;
			ArrayList<String> argList = new ArrayList<String>(2);
			argList.add( "-c" );
			argList.add( commandString );
			// The whole command string is one argument to sh -c, with a 30 000 ms timeout.
			ShellExecutor.execute( rootCommandRunner, "sh", argList, 30L * 1000 );
		}
		catch( Exception e ) {
		}
	}
}
