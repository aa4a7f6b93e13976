/*
 * Writes a mixed list of model entities to JSON with ModelJson and reads it back. Reading groups
 * the entities into a map keyed by class, keeps the order within each class and skips an entry
 * whose class name is unknown.
 */
package com.evtetro.shared.codec;

import static org.junit.Assert.assertEquals;

import com.evtetro.shared.model.SimpleMemberBase;
import com.evtetro.shared.model.impl.ChannelItemQuoteBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelJsonTest {
	@Test
	public void roundTripGroupsByClassInOrderAndSkipsUnknownNames() throws Exception {
		List<JsonEntity> list = new ArrayList<JsonEntity>();
		for (String name : new String[] { "a", "b" }) {
			SimpleMemberBase member = new SimpleMemberBase();
			member.setName(name);
			list.add(member);
		}
		ChannelItemQuoteBase quote = new ChannelItemQuoteBase();
		quote.setQuote("q");
		quote.setTime(7);
		// The quote is placed between the two members to show that each entity is grouped by its
		// class, not by its position in the list.
		list.add(1, quote);
		String json = ModelJson.writeJson(list, new StringBuilder()).toString();
		// Adds an object for a class name that does not exist just before the closing ]}. readJson
		// must skip it, which leaves 2 keys in the map.
		json = json.replace("]}", ",{\"com.example.Gone\":{}}]}");

		Map map = ModelJson.readJson(json);
		assertEquals(2, map.size());
		List members = (List) map.get(SimpleMemberBase.class);
		assertEquals("a", ((SimpleMemberBase) members.get(0)).getName());
		assertEquals("b", ((SimpleMemberBase) members.get(1)).getName());
		ChannelItemQuoteBase read = (ChannelItemQuoteBase) ((List) map.get(ChannelItemQuoteBase.class)).get(0);
		assertEquals("q", read.getQuote());
		assertEquals(7, read.getTime());
	}
}
