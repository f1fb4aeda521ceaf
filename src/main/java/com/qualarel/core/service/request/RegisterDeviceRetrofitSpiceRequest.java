/*
 * Registers this device with the backend by sending its hardware id, push token and language, and
 * the callback receives the resulting ADMobileDevice.
 */
package com.qualarel.core.service.request;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.object.ADMobileDevice;
import com.qualarel.core.service.Adedo;

import java.util.Locale;

import retrofit2.Call;

public class RegisterDeviceRetrofitSpiceRequest extends BaseAPIRequest<ADMobileDevice, Adedo> {

  private String regId;
  private String deviceId;

  public RegisterDeviceRetrofitSpiceRequest(String regId, String deviceId) {
    super(Adedo.class);
    this.regId = regId;
    this.deviceId = deviceId;
  }

  @Override
  public void executeRequest(BaseAPICallback<ADMobileDevice> callback) {
    Adedo.Device device = new Adedo.Device();
    // The constructor takes regId first, but regId becomes the push token and deviceId becomes the
    // hardware id.
    device.setHwid(this.deviceId);
    device.setPush_token(this.regId);
    // Read when the request runs, as a lowercase language code such as "en" for the device's
    // default locale.
    device.setLanguage(Locale.getDefault().getLanguage());

    Call<ADMobileDevice> callD = getService().deviceRegister(device);
    callD.enqueue(callback);
  }
}
