// Stands in for RongCloud IM kit's io.rong.imkit.IExtensionModule (the IM SDK is not served). Here an
// extension module supplies the items of the chat screen's "+" panel for a conversation type.
package io.rong.imkit;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.List;

public interface IExtensionModule {

    List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType);
}
