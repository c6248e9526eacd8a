/*
 * On any broadcast it receives, opens the booting activity with a true "boot" extra, then sets up
 * the shared image loader singleton with the same context.
 */
package com.belnolin.keyboard_for_a_Lone_Wolf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BootingReceiver extends BroadcastReceiver {

	Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		Intent i = new Intent(context, Belnolin_StartAppBootingActivity.class);
		// Required because a receiver's context is not an activity, and starting an activity from
		// such a context needs a new task.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("boot", true);
		context.startActivity(i);
		initImageLoader(this.context);
		
	}
	
	public static void initImageLoader(Context context) {
		// Thread priority 3, only one cached size per image in memory, MD5-hashed disk file names,
		// and the newest queued tasks load first.
		ImageLoader.getInstance().init(
				new ImageLoaderConfiguration.Builder(context).threadPriority(3).denyCacheImageMultipleSizesInMemory()
						.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
						.tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO).build());
	}

}
