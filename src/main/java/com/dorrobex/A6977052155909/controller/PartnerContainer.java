/*
 * Fragment that fetches the partner page state and shows one of two child fragments in container2.
 * initData loads that state asynchronously. A join_status of "1" shows PartneredFragment with the
 * whole entity, and any other value shows a web view of join_url. When that web view forwards a
 * JSON request naming InviteRebate, initData runs again, so the page is fetched anew and can
 * switch to the joined view.
 */
package com.dorrobex.A6977052155909.controller;

import android.os.Bundle;
import android.text.TextUtils;

import app.baseframework.controller.AppAsyncTask;
import app.baseframework.controller.AppFragment;
import app.baseframework.data.HttpResponse;
import app.baseframework.data.StartActivityEntity;

import com.dorrobex.A6977052155909.R;
import com.dorrobex.A6977052155909.data.PartnerPageEntity;
import com.dorrobex.A6977052155909.model.AppBusinessByHttp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class PartnerContainer extends AppFragment {

    /**
     * Argument key under which showJoined stores the entity for PartneredFragment.
     */
    public final static String CONTENT = "PartnerPageEntity";

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_container2;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        new AppAsyncTask<HttpResponse<PartnerPageEntity>>(getActivity(), true, true) {

            @Override
            public HttpResponse<PartnerPageEntity> getData() {
                return AppBusinessByHttp.getInstance().partnerPage();
            }

            @Override
            public void onSucceed(HttpResponse<PartnerPageEntity> data) {
                // A null response or a missing ret leaves the container unchanged.
                if (data != null && data.ret != null) {
                    if ("1".equals(data.ret.join_status)) {
                        showJoined(data.ret);
                    } else {
                        showUnJoin(data.ret.join_url);
                    }
                }
            }
        };
    }

    protected void showJoined(PartnerPageEntity entity) {
        PartneredFragment fragment = new PartneredFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(CONTENT, entity);
        fragment.setArguments(bundle);
        // The response can arrive after the fragment was detached or after its activity began
        // finishing; this check returns before getFragmentManager is used in those cases.
        if (!isAdded() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // replace keeps only one child in container2, and commitAllowingStateLoss avoids the
        // IllegalStateException a plain commit throws after state was saved.
        getFragmentManager().beginTransaction()
            .replace(R.id.container2, fragment, "PartneredFragment")
            .commitAllowingStateLoss();
    }

    private void showUnJoin(String url) {
        WebviewFragmentOfNoTitle fragmentContent = new WebviewFragmentOfNoTitle();
        fragmentContent.setCallback(new WebviewFragmentOfNoTitle.ForwardCallback() {
            @Override
            public void forward(String arg) {
                // Gson throws JsonSyntaxException on malformed input; a null result or an empty
                // activity name is ignored.
                Type type = new TypeToken<StartActivityEntity>() {
                }.getType();
                Gson gson = new Gson();
                StartActivityEntity start = gson.fromJson(arg, type);
                if (start != null && !TextUtils.isEmpty(start.activity)) {
                    String canonicalName = InviteRebate.class.getCanonicalName();
                    // Only a request naming InviteRebate reloads the page; any other activity name
                    // does nothing.
                    if (start.activity.equals(canonicalName)) {
                        initData();
                    }
                }
            }
        });
        Bundle bundle2 = new Bundle();
        // The join URL is passed to the child in its arguments under the key "url".
        bundle2.putSerializable("url", url);
        fragmentContent.setArguments(bundle2);
        if (!isAdded() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        getFragmentManager().beginTransaction()
            .replace(R.id.container2, fragmentContent, "WebviewFragmentOfNoTitle")
            .commitAllowingStateLoss();
    }

}
