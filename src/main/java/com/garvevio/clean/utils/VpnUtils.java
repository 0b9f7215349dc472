/*
 * Loads a server list kept encrypted in the app-private file vps.txt and groups the entries by
 * group name. Each group becomes a GroupNode parent holding VpsNode children for a tree list.
 * vpnping then pings every child through PingUtils and stores each result on its node. It also
 * records, on each group, the fastest reachable child and its time. parseVpsList must run first to
 * build the groups that vpnping measures.
 */
package com.garvevio.clean.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.garvevio.clean.view.adapter.vpn.GroupNode;
import com.garvevio.clean.view.adapter.vpn.VpsNode;
import com.garvevio.clean.view.bean.VpsBean;
import com.renlerix.base114.util.PingUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VpnUtils {

    public static List<GroupNode> parseVpsList(Context context) {
        // The file is read through FileUtils, which decrypts it, and is expected to hold a JSON
        // array of objects. Each field is cast to String, so a field holding another JSON type
        // makes the cast throw ClassCastException.
        JSONArray jsonArray = JSON.parseArray(FileUtils.readFileData(context, "vps.txt"));
        List<VpsBean> allVps = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonobj = jsonArray.getJSONObject(i);
            String vpshost = (String) jsonobj.get("vpshost");
            String tag = (String) jsonobj.get("tag");
            String groupname = (String) jsonobj.get("groupname");
            String countrycode = (String) jsonobj.get("countrycode");
            String tcpPortStr = (String) jsonobj.get("tcpPortStr");
            String udpPortStr = (String) jsonobj.get("udpPortStr");
            String iPortStr = (String) jsonobj.get("iPortStr");
            allVps.add(new VpsBean(vpshost, tag, groupname, countrycode, tcpPortStr, udpPortStr, iPortStr));
        }

        // HashMap values come out in no defined order, so groups do not follow file order; entries
        // within a group keep file order.
        Map<String, List<VpsBean>> vpsBeanMap = group(allVps);
        List<GroupNode> groupNodes = new ArrayList<>();
        Iterator<List<VpsBean>> iterator = vpsBeanMap.values().iterator();
        while (iterator.hasNext()) {
            List<VpsBean> gList = iterator.next();
            // Every list has at least one entry, because group creates a list only when adding to
            // it. Its first entry supplies the group's name and country code.
            VpsBean gl = gList.get(0);
            List<BaseNode> children = new ArrayList<>();
            for (VpsBean vpsbean : gList) {
                children.add(new VpsNode(vpsbean.getVpsHost(), vpsbean.getVpsName(), vpsbean.getGroupName(), vpsbean.getCountryCode(), vpsbean.getTcp(), vpsbean.getUdp(), vpsbean.getIkev()));
            }
            groupNodes.add(new GroupNode(children, gl.getGroupName(), gl.getCountryCode()));
        }
        return groupNodes;
    }



    /**
     * 分组
     *
     * @param vpsList
     * @return
     */
    public static Map<String, List<VpsBean>> group(List<VpsBean> vpsList) {
        // A null group name is a valid HashMap key, so entries without groupname form one group of
        // their own.
        Map<String, List<VpsBean>> map = new HashMap<String,List<VpsBean>>();
        for(VpsBean vps : vpsList) {
            String groupname = vps.getGroupName();
            if(map.containsKey(groupname)) {
                List<VpsBean> list = map.get(groupname);
                list.add(vps);
            }else {
                List<VpsBean> list = new ArrayList<VpsBean>();
                list.add(vps);
                map.put(groupname, list);
            }
        }
        return map;
    }


    public static void vpnping(List<GroupNode> groups) {
        Iterator iterator = groups.iterator();
        while (iterator.hasNext()) {
            GroupNode node = (GroupNode) iterator.next();
            // A ping of -1 is treated as unreachable; the group keeps -1 when every child fails.
            float temp_ping = -1;
            // Each child is cast to VpsNode, matching how parseVpsList builds the children.
            for (BaseNode base : node.getChildNode()) {
                // Each ping returns before the next starts, so a group takes the sum of its pings
                // on the calling thread.
                float ping = PingUtils.INSTANCE.ping(((VpsNode) base).getVpsHost());
                ((VpsNode) base).setPing(ping);
                // The first reachable child sets the baseline, and later ones replace it only when
                // strictly faster, so on ties the earlier child wins. E.g. pings -1, 40, 25, 25
                // pick the third child with 25.
                if (ping != -1 && temp_ping == -1) {
                    temp_ping = ping;
                    node.setFastVps((VpsNode) base);
                } else {
                    if (ping != -1 && ping < temp_ping) {
                        temp_ping = ping;
                        node.setFastVps((VpsNode) base);
                    }
                }
            }
            node.setPing(temp_ping);
        }
    }


    public static void getBestVpn() {

    }
}
