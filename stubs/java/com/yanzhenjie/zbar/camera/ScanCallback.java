// Stand-in for the zbar camera (com.yanzhenjie.zbar.camera.ScanCallback).
package com.yanzhenjie.zbar.camera;

public interface ScanCallback {
	void onScanResult(String content);
}
