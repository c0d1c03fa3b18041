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
		final SkyBaseDocment mDoc = initDocument();
		if (mDoc == null)
			return null;
		List<SkyPlayerMenuData> MenuDataList = getMenuByName(xmlID, mDoc);
		return MenuDataList;
	}

	/**
	 * Builds a two-level menu: each child of the key node becomes a top-level item with its show
	 * condition as type.
	 */
	private List<SkyPlayerMenuData> getMenuByName(final String key,
			final SkyBaseDocment mDoc) {
		List<SkyPlayerMenuData> menuItemList = new ArrayList<SkyPlayerMenuData>();
		TCMenuNode node = (TCMenuNode) mDoc.getItemsByName(key);
		ArrayList<TCXmlNode> node1 = node.getChilds();
		for (int i = 0; i < node1.size(); i++) {
			SkyPlayerMenuData curItem = new SkyPlayerMenuData();
			TCMenuNode nodechild = (TCMenuNode) node1.get(i);
			curItem.id = nodechild.getName();
			curItem.title = SkyPlayerUIText.getTextByKey(nodechild.getName());
			curItem.type = nodechild.getShowCondition();
			// The child's own entry, looked up again by name, supplies its submenu; the casts
			// assume every entry is a TCMenuNode.
			TCMenuNode node2 = (TCMenuNode) mDoc.getItemsByName(nodechild
					.getName());
			ArrayList<TCXmlNode> node2root = node2.getChilds();
			if (node2root.size() > 0) {
				for (int j = 0; j < node2root.size(); j++) {
					SkyPlayerMenuData curItem1 = new SkyPlayerMenuData();
					TCMenuNode nodechild1 = (TCMenuNode) node2root.get(j);
					curItem1.id = nodechild1.getName();
					curItem1.title = SkyPlayerUIText.getTextByKey(nodechild1
							.getName());
					// Submenu items keep document order in childData and are also indexed by id in
					// childHM; they get no type.
					curItem.childData.add(curItem1);
					curItem.childHM.put(curItem1.id, curItem1);
				}
			}
			menuItemList.add(curItem);
		}
		return menuItemList;
	}

	private SkyBaseDocment initDocument() {
		// xmlID names both the document and the root menu node read from the assets file.
		SkyBaseDocment mDoc = new TCMenuDocument(xmlID);
		try {
			mDoc.init(PlayerApplication.context.getResources().getAssets()
					.open("player_menu.xml"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mDoc;
	}

}
