/*
 * Pairs the view and presenter interfaces of the gift-bag screen. Each presenter load takes a
 * Context plus ids: server list, role list per server, gift claim and detail by id. The view has
 * one success and one failure callback for each load, and every failure carries only a message.
 */
package com.EldaLio.module.user.contract;

import android.content.Context;

import com.EldaLio.model.GiftBagDetail;
import com.EldaLio.model.RoleInfo;
import com.EldaLio.model.ServerItem;
import com.EldaLio.module.BasePresenter;
import com.EldaLio.module.BaseView;

import java.util.List;

public class GiftBagContract {
    public interface GiftBagView extends BaseView<GiftBagPresenter> {
        void getServerListSuccess(List<ServerItem> list);

        void getServerListFail(String message);

        void getServerRoleListSuccess(List<RoleInfo> list);

        void getServerRoleListFail(String message);

        /**
         * Success delivers the raw code, gift code and message rather than a parsed model.
         */
        void getGiftBagSuccess(int code, String giftCode, String message);

        void getGiftBagFail(String message);

        void loadGiftBagDetailByIdSuccess(GiftBagDetail data);

        void loadGiftBagDetailByIdFail(String message);
    }

    public interface GiftBagPresenter extends BasePresenter {
        void loadServerList(Context context);

        /**
         * Role lists are requested for one server id at a time.
         */
        void loadServerRoleList(Context context, String serverId);

        /**
         * Takes both the ids and the display names of the chosen server and role.
         */
        void loadGiftBag(Context context, String giftId, String serverId, String serverName, String roleId, String roleName);

        void loadGiftBagDetailById(Context context, String giftBagId);
    }
}
