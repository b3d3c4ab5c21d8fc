/*
 * Tests the expander in both directions: expanding turns a node's hex expression into a tree of
 * child nodes, and collapsing writes that tree back out as bytes. The helpers build an expander
 * through the plug-in's own factory, expand a hex string under a fresh node, collapse a tree to
 * hex and render a tree as text, so each test compares plain strings. Without a schema, fields are
 * named by number and typed by wire form. With the shared order schema, they take the schema's
 * names and types, and an empty expression builds the schema's empty tree to be filled in.
 */
package com.talnoro.protobuf.expander;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.a3.a3utils.fieldexpander.api.AbstractCollapsibleFieldExpander;
import com.talnoro.a3.a3utils.fieldexpander.api.CollapseSettings;
import com.talnoro.a3.a3utils.fieldexpander.api.ExpandSettings;
import com.talnoro.a3.a3utils.fieldexpander.api.FieldExpanderPlugin;
import com.talnoro.a3.a3utils.fieldexpander.api.FieldExpanderProperties;
import com.talnoro.fieldactions.TagExpressionAction;
import com.talnoro.fieldactions.validate.message.MessageValidateAction;
import com.talnoro.protobuf.ProtoBufPlugin;
import com.talnoro.protobuf.ProtoBufPluginConstants;
import com.talnoro.protobuf.schema.ProtoBufSchemaTest;
import com.talnoro.schema.Schema;
import com.talnoro.utils.GeneralUtils;
import com.talnoro.utils.throwable.GHException;
import com.google.protobuf.UnknownFieldSet;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProtoBufFieldExpanderTest {

	/** shop.Order: id 7, note "hello", a line ("abc", fixed32 7), address "manchest", kind 1, paid, total 1.5, extra group code 1. */
	private static final String ORDER = "0807120568656c6c6f1a0a0a036162631507000000220a0a086d616e6368657374"
			+ "2801300139000000000000f83f43080144";

	/**
	 * Loaded once before any test from the order fixture and shared by all of them; a test that
	 * needs another schema loads its own.
	 */
	private static Schema schema;

	/**
	 * JUnit gives each test a new folder and deletes it afterwards, so files written in one test
	 * are not seen by another.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void loadSchema() throws Exception {
		schema = ProtoBufSchemaTest.load(ProtoBufSchemaTest.order());
	}

	/**
	 * The provider ignores the name it is asked for and returns the given schema. A null schema
	 * gives a null schema name and, with a null root, an expander that works without a schema.
	 */
	private static AbstractCollapsibleFieldExpander expander(Schema schema, String root) {
		FieldExpanderPlugin plugin = (FieldExpanderPlugin) new ProtoBufPlugin().getInstance(ProtoBufPluginConstants.PROTOBUF_PLUGIN_FIELDEXPANDER);
		// The cast is needed because the factory returns an IFieldExpander, which has only
		// expandField, while the tests also call collapseField and isCollapsibleOnSerialisation.
		return (AbstractCollapsibleFieldExpander) plugin.getFactory().createFieldExpanderInstance(
				new FieldExpanderProperties(name -> schema, schema == null ? null : schema.getName(), root));
	}

	private static MessageFieldNode expand(AbstractCollapsibleFieldExpander expander, String hex) throws Exception {
		MessageFieldNode node = new MessageFieldNode();
		// The node's expression carries the hex input, and expansion adds the decoded tree as its
		// children.
		node.setExpression(hex, null);
		expander.expandField(node, new ExpandSettings(false));
		return node;
	}

	private static String collapse(AbstractCollapsibleFieldExpander expander, MessageFieldNode node) throws Exception {
		// The result is turned back into hex so it can be compared with the hex that was expanded.
		return GeneralUtils.convertBytesToHexString(expander.collapseField(node, new CollapseSettings(false)).getBytes());
	}

	/** Each node below the expanded one: name, meta type and expression, indented by depth. */
	private static String tree(MessageFieldNode node, String indent) {
		StringBuilder text = new StringBuilder();
		// A child is printed before its own subtree, two spaces deeper, and a null expression adds
		// nothing, so an unset field shows only its name and meta type; for example, the order
		// reads "shop.Order message" then "  id int64 7".
		for (MessageFieldNode child : node.getChildren()) {
			text.append(indent).append(child.getName()).append(' ').append(child.getMetaType())
					.append(child.getExpression() == null ? "" : " " + child.getExpression()).append('\n').append(tree(child, indent + "  "));
		}
		return text.toString();
	}

	@Test
	public void expandsWithoutSchemaByFieldNumber() throws Exception {
		// Without a schema, each field is named by its number and varints show as int64. Field 2's
		// bytes become a nested message, while field 5's single byte stays plain bytes. The top
		// node has a null name, which prints as "null".
		MessageFieldNode node = expand(expander(null, null), "08960112050a036162631d05000000210700000000000000" + "2a01ff");

		assertEquals("null message\n  1 int64 150\n  2 message\n    1 bytes 616263\n  3 fixed32 5\n  4 fixed64 7\n  5 bytes ff\n", tree(node, ""));
	}

	@Test
	public void expandsWithSchemaByName() throws Exception {
		// With the schema, fields take names and types from shop.Order. The enum field shows as
		// shop.Kind with an index child, the group keeps meta type group, and the nested and
		// imported messages expand in place.
		MessageFieldNode node = expand(expander(schema, "shop.Order"), ORDER);

		assertEquals("shop.Order message\n  id int64 7\n  note string hello\n  lines message\n    item string abc\n    count fixed32 7\n"
				+ "  address message\n    city string manchest\n  kind shop.Kind\n    index int64 1\n  paid bool true\n  total double 1.5\n"
				+ "  extra group\n    code int32 1\n", tree(node, ""));
	}

	@Test
	public void buildsEmptyTreeFromSchemaRoot() throws Exception {
		// An empty expression with a schema root gives the root's tree with every field but no
		// values, here for the nested type shop.Order.Line.
		MessageFieldNode node = expand(expander(schema, "shop.Order.Line"), "");

		assertEquals("shop.Order.Line message\n  item string\n  count fixed32\n", tree(node, ""));
		// With neither a schema nor bytes, expansion must fail with a GHException carrying this
		// message.
		try {
			expand(expander(null, null), "");
			fail();
		} catch (GHException e) {
			assertEquals("The referenced Protocol Buffer schema could not be loaded", e.getMessage());
		}
	}

	@Test
	public void collapsesBackToTheSameBytes() throws Exception {
		AbstractCollapsibleFieldExpander expander = expander(null, null);
		// fixed32 5, then group 3 holding varint 1
		MessageFieldNode node = expand(expander, "0d050000001b08011c");

		// Expanding and collapsing without a schema keeps the bytes exactly, group included.
		assertEquals("0d050000001b08011c", collapse(expander, node));
		// After the round trip, the node's first field action is a MessageValidateAction.
		assertTrue(node.getFieldActionGroup().get(0) instanceof MessageValidateAction);

		expander = expander(schema, "shop.Order");
		// The full order round-trips byte for byte with the schema too, so field order and each
		// value's encoding survive.
		assertEquals(ORDER, collapse(expander, expand(expander, ORDER)));
	}

	@Test
	public void valuesKeepTheirWireForm() throws Exception {
		File file = folder.newFile("values.proto");
		// There is one field per kind of value handling under test: zigzag sint32, int64 varint,
		// UTF-8 string and raw bytes.
		Files.write(file.toPath(), "message N {\n\toptional sint32 a = 1;\n\toptional int64 b = 2;\n\toptional string c = 3;\n\toptional bytes d = 4;\n}\n".getBytes());
		AbstractCollapsibleFieldExpander expander = expander(ProtoBufSchemaTest.load(file), "N");

		// Varint 1 in a sint32 field decodes by zigzag to -1, and fields missing from the bytes
		// get no node.
		assertEquals("N message\n  a sint32 -1\n", tree(expand(expander, "0801"), ""));

		// Expanding nothing builds all four fields empty, with children 0 to 2 being a, b and c in
		// schema order.
		MessageFieldNode node = expand(expander, "");
		node.getChild(0).getChild(0).setExpression("-1", null);
		node.getChild(0).getChild(1).setExpression("9007199254740993", null);
		node.getChild(0).getChild(2).setExpression("\u00e9", null);
		// Tracing the expected bytes: a = -1 zigzags to varint 01. b = 9007199254740993, which is
		// 2^53 + 1 and has no exact double, becomes the eight-byte varint 81 80 80 80 80 80 80 10,
		// so any rounding through a double would fail here. c is é as its two UTF-8 bytes c3 a9.
		// d, never given a value, still goes out with length zero.
		assertEquals("0801108180808080808010" + "1a02c3a9" + "2200", collapse(expander, node));
	}

	@Test
	public void collapsesOnlyExtensionsThatAreSet() throws Exception {
		AbstractCollapsibleFieldExpander expander = expander(schema, "shop.Order");
		// An empty Order tree still collapses, and parsing the result as unknown fields shows
		// which numbers were written without needing a schema.
		MessageFieldNode node = expand(expander, "");

		UnknownFieldSet fields = UnknownFieldSet.parseFrom(GeneralUtils.convertHexStringToBytes(collapse(expander, node)));
		// Field 1, id, which occurs 1..1, is written although nothing set it, while the unset
		// extension 100, rank, is left out.
		assertTrue(fields.hasField(1));
		assertFalse(fields.hasField(100));

		// Index 8 is rank, the ninth field of shop.Order after the eight regular ones.
		MessageFieldNode rank = node.getChild(0).getChild(8);
		rank.setExpression("3", null);
		fields = UnknownFieldSet.parseFrom(GeneralUtils.convertHexStringToBytes(collapse(expander, node)));
		// Once given a value, the extension is written under number 100 as varint 3.
		assertEquals(3L, (long) fields.getField(100).getVarintList().get(0));
	}

	@Test
	public void collapsesTagsOnlyWhenWhole() {
		AbstractCollapsibleFieldExpander expander = expander(null, null);
		MessageFieldNode node = new MessageFieldNode();

		// A value that is one whole tag can be collapsed, and so can a plain literal, but a tag
		// mixed with other text cannot.
		assertTrue(expander.isCollapsibleOnSerialisation(node, new TagExpressionAction("%%a%%"), null));
		assertFalse(expander.isCollapsibleOnSerialisation(node, new TagExpressionAction("x%%a%%"), null));
		assertTrue(expander.isCollapsibleOnSerialisation(node, new TagExpressionAction("5"), null));
	}
}
