/*
 * Holds one process-wide int bitmask that lifecycle code sets, clears and tests through static
 * methods, plus nested classes of named bit values. Because the word is static, every component
 * shares the same flags, and clearFlags resets all of them at once.
 */
package com.quavelio.livestream.liveplay.stateManage;

public class StateFlags {

	private static int flags=0;
	
	public static int getFlags(){
		return flags;
	}

	public static void addFlags(int state){
		flags |= state;
	}

	public static void clearFlags(){
		flags = 0;
	}

	public static void removeFlags(int state){
		flags &= ~state;
	}

	public static boolean hasFlags(int state){
		// True if any bit of state is set, not all of them. With flags 5, hasFlags(3) is true
		// because 5 & 3 is 1.
		return ((flags & state) > 0);
	}

	//生命周期状态
	public static final class LifecycleStates {
		/**
		 * The current fields are separate from the flags word, and no method here reads or writes
		 * them.
		 */
		public static int current;
		public static final int CREATED = 1;
		public static final int CONNECTED = 2;
		public static final int PREPARED = 4;
	}

	//恢复状态
	public static final class ResumeStates {
		public static int current;
		/**
		 * The masks are built from the low bits 1, 2, 4 and 8, which are LifecycleStates values
		 * and InitStates.RELEASED; RESUME_MASK 6 is CONNECTED plus PREPARED.
		 */
		public static final int RESUME_MASK=6;
		public static final int STOPPED = 128;
		public static final int HALTED =64;
		public static final int FAILED=256;
	}

	//暂停状态
	public static final class PauseStates {
		public static int current;
		public static final int PAUSE_MASK=12;
		public static final int PAUSE_REQUESTED = 4096;
		public static final int RESUMED = 8192;
		public static final int ERROR = 16384;
	}

	//开始状态
	public static final class StartStates {
		public static int current;
		public static final int START_MASK=15;
		public static final int PREVIEW_STARTED = 32768;
		public static final int STARTED = 65536;
		public static final int SESSION_OPEN = 131072;
	}

	//停止状态
	public static final class StopStates {
		public static int current;
		public static final int STOP_MASK=9;
		public static final int STOP_REQUESTED = 512;
		public static final int STOPPED_PENDING =1024;
		public static final int STOP_COMPLETE = 2048;
	}

	//初始化状态
	public static final class InitStates {
		public static int current;
		public static final int INITIALIZED = 3;
		public static final int RELEASED =8;
		public static final int PAUSED =16;

		public static final int DESTROYED=32;
	}

	public static final class AllStates {
		public static int current =  0;
		/**
		 * -1 has every bit set, so removeFlags(ALL_FLAGS) clears all flags.
		 */
		public static final int ALL_FLAGS = -1;
	

    }
    
}
