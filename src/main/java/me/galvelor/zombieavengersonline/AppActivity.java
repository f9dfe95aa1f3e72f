/*
 * onCreate starts the game's helpers one after another, and the lifecycle and activity results are
 * forwarded to AppUtils and the share helper. The ad SDK is started last.
 */
package me.galvelor.zombieavengersonline;

import android.content.Intent;
import android.os.Bundle;

import com.galvelor.util.SystemUtil;
import com.valvatec.sdk.AdManager;

import me.galvelor.sdk.AppEventManager;
import me.galvelor.sdk.AppUtils;
import me.galvelor.sdk.ShareUtils;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's launcher: starts the SDKs the game's C++ calls and forwards the lifecycle to them.
 */
public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the event manager, which is handed SystemUtil.getDeviceId().
        SystemUtil.init(this);
        AppUtils.init(this);
        ShareUtils.getInstance().onInit(this);
        new AppEventManager().init(this, SystemUtil.getDeviceId());
        AdManager.getInstance().init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppUtils.onPause();
    }

    @Override
    protected void onDestroy() {
        // AppUtils releases its resources before the base class tears the activity down.
        AppUtils.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to both AppUtils and the share helper, whatever its request code.
        AppUtils.onActivityResult(requestCode, resultCode, data);
        ShareUtils.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
