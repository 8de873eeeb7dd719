/*
 * Shows a login QR code while no user is logged in. When the view is created, it gets a QR login
 * controller from the account manager, with itself as the LoginListener, and starts fetching the
 * login key. The controller answers through onQrCodeReady, which shows the image, and through
 * onLoginResult. A successful login is broadcast as an EventLogin on the default EventBus instead
 * of navigating here. The controller is cancelled when the view is destroyed.
 */
package com.talsaro.fitness.tv.ui.main.account;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talsaro.common.net.HttpResponse;
import com.talsaro.fitness.tv.R;
import com.talsaro.fitness.tv.controller.AppState;
import com.talsaro.fitness.tv.controller.EventLogin;
import com.talsaro.fitness.tv.controller.LoginListener;
import com.talsaro.fitness.tv.controller.QrLoginController;
import com.talsaro.fitness.tv.ui.base.ImageFragment;

import de.greenrobot.event.EventBus;

public class AccountUnLoginFragment extends ImageFragment implements LoginListener {
    private QrLoginController presenter;
    private SimpleDraweeView qrCodeImage;

    private void initViews(View view) {
        qrCodeImage = (SimpleDraweeView) view.findViewById(R.id.account_manage_qrCodeImage);
    }

    @Override
    public void onQrCodeReady(HttpResponse res, Uri uri) {
        // On failure, the server-supplied message from the response is shown instead of the image.
        if (res.isSuccess()) {
            showImage(qrCodeImage, uri);
        } else {
            showToast(res.getMessage());
        }
    }

    @Override
    public void onLoginResult(HttpResponse res) {
        if (res.isSuccess()) {
            // The fragment does not switch screens itself; subscribers to EventLogin react to the
            // login.
            EventBus.getDefault().post(new EventLogin());
        } else {
            // Any login failure shows the same fixed toast; the response message is not used here.
            showToast("网络请求错误");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_un_login, container, false);
        // A new controller is created and a new key is fetched every time the view is created, so
        // each fresh view asks for its own QR code.
        presenter = AppState.getAccountManager().createQrLoginController(this);
        presenter.fetchLoginKey();
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The controller is assigned only in onCreateView, hence the null check.
        if (presenter != null) {
            presenter.cancel();
        }
    }
}
