/*
 * Supplies the chat input panel's plugins for every conversation type: the stock image plugin,
 * then MyPlugin, then CardPlugin, in that order.
 */
package com.bellelia.ymgw.fragment.rong;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class MyExtensionModule extends DefaultExtensionModule {


    private IPluginModule image;//图片
    private  MyPlugin myPlugin;
    private  CardPlugin cardPlugin;
    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        // Fresh plugin instances are built on each call, replacing the ones held in the fields.
        List<IPluginModule> pluginModules = new ArrayList<>();
        image=new ImagePlugin();
        myPlugin = new MyPlugin();
        cardPlugin=new CardPlugin();
        pluginModules.add(image);
        pluginModules.add(myPlugin);
        pluginModules.add(cardPlugin);
        return pluginModules;
    }


}
