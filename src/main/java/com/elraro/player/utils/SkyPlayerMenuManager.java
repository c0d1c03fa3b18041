/*
 * Builds the player's two-level menu from the player_menu.xml asset. The node named PLAYER
 * supplies the top-level items. Each item's name is looked up again in the document to collect its
 * sub-items. Titles come from SkyPlayerUIText, and the parsed document is not cached, so each call
 * reparses the asset.
 */
package com.elraro.player.utils;

import com.elraro.framework.player.data.SkyPlayerMenuData;
import com.elraro.framework.player.utils.docment.SkyBaseDocment;
import com.elraro.framework.player.utils.docment.TCMenuDocument;
import com.elraro.framework.player.utils.docment.TCMenuNode;
import com.elraro.framework.player.utils.docment.TCXmlNode;
import com.elraro.player.PlayerApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SkyPlayerMenuManager {
	private static SkyPlayerMenuManager instance = null;
	private String xmlID = "PLAYER";

	public synchronized static SkyPlayerMenuManager getInstance() {
		if (instance == null) {
			instance = new SkyPlayerMenuManager();
		}
		return instance;
	}

	public List<SkyPlayerMenuData> resolverMenuXml() {
		final SkyBaseDocment doc = initDocument();
		if (doc == null)
			return null;
		return getMenuByName(xmlID, doc);
	}

	private List<SkyPlayerMenuData> getMenuByName(final String key,
			final SkyBaseDocment doc) {
		List<SkyPlayerMenuData> menuItemList = new ArrayList<SkyPlayerMenuData>();
		// The cast and the getChilds call assume the asset has a PLAYER node of the menu node
		// type.
		TCMenuNode node = (TCMenuNode) doc.getItemsByName(key);
		ArrayList<TCXmlNode> childNodes = node.getChilds();
		for (int i = 0; i < childNodes.size(); i++) {
			SkyPlayerMenuData curItem = new SkyPlayerMenuData();
			TCMenuNode childNode = (TCMenuNode) childNodes.get(i);
			curItem.id = childNode.getName();
			curItem.title = SkyPlayerUIText.getTextByKey(childNode.getName());
			// The item's type is the node's show condition, not its name.
			curItem.type = childNode.getShowCondition();
			// Sub-items come from a second document-wide lookup by the child's name, not from
			// childNode's own children.
			TCMenuNode childEntry = (TCMenuNode) doc.getItemsByName(childNode
					.getName());
			ArrayList<TCXmlNode> subNodes = childEntry.getChilds();
			if (subNodes.size() > 0) {
				for (int j = 0; j < subNodes.size(); j++) {
					SkyPlayerMenuData subItem = new SkyPlayerMenuData();
					TCMenuNode subNode = (TCMenuNode) subNodes.get(j);
					subItem.id = subNode.getName();
					subItem.title = SkyPlayerUIText.getTextByKey(subNode
							.getName());
					// Each sub-item is stored in both the ordered list and the id map. With
					// duplicate ids, the list keeps both entries, but the map keeps the last one.
					curItem.childData.add(subItem);
					curItem.childHM.put(subItem.id, subItem);
				}
			}
			menuItemList.add(curItem);
		}
		return menuItemList;
	}

	private SkyBaseDocment initDocument() {
		SkyBaseDocment doc = new TCMenuDocument(xmlID);
		try {
			// On IOException the trace is printed and the uninitialized document is still
			// returned.
			doc.init(PlayerApplication.context.getResources().getAssets()
					.open("player_menu.xml"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return doc;
	}

}
