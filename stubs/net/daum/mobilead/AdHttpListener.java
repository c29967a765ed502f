// Stand-in for the Daum mobile ad SDK's listener: told whether an ad download succeeded or failed.
package net.daum.mobilead;

public interface AdHttpListener {
	void didDownloadAd_AdListener();

	void failedDownloadAd_AdListener(int error, String errorMessage);
}
