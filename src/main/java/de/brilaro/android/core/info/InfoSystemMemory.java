package de.brilaro.android.core.info;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * The memory figures of the device in bytes, read when created: total, idle (available) and the
 * low memory threshold from the ActivityManager, free, buffers, cached and swap from /proc/meminfo.
 */
public class InfoSystemMemory {
	private long mTotal, mIdle, mThreshold, mFree, mBuffers, mCached, mSwapTotal, mSwapFree;

	public InfoSystemMemory(Context context) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
		mTotal = info.totalMem;
		mIdle = info.availMem;
		mThreshold = info.threshold;
		try {
			BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"));
			try {
				String line;
				while((line = reader.readLine()) != null) {
					// e.g. "MemFree:  123456 kB"
					String[] parts = line.split("[:\\s]+");
					if(parts.length < 2)
						continue;
					long bytes = Long.parseLong(parts[1]) * 1024;
					if(parts[0].equals("MemFree"))
						mFree = bytes;
					else if(parts[0].equals("Buffers"))
						mBuffers = bytes;
					else if(parts[0].equals("Cached"))
						mCached = bytes;
					else if(parts[0].equals("SwapTotal"))
						mSwapTotal = bytes;
					else if(parts[0].equals("SwapFree"))
						mSwapFree = bytes;
				}
			} finally {
				reader.close();
			}
		} catch(IOException e) {
			// no /proc/meminfo: these figures stay 0
		} catch(NumberFormatException e) {
			// an unknown format: the figures read so far are kept
		}
	}

	public long getTotal() {
		return mTotal;
	}

	public long getIdle() {
		return mIdle;
	}

	public long getThreshold() {
		return mThreshold;
	}

	public long getFree() {
		return mFree;
	}

	public long getBuffers() {
		return mBuffers;
	}

	public long getCached() {
		return mCached;
	}

	public long getSwapTotal() {
		return mSwapTotal;
	}

	public long getSwapFree() {
		return mSwapFree;
	}
}
