/*
 * Tests reading .proto files into schema definitions. The recognised source definition's factory
 * must be a ProtoBufSchemaSourceTemplate, and the source it creates loads the file by URI. fields
 * prints each field of a definition on one line, so one assertion covers a whole message, group or
 * enum. The tests cover each construct of the order fixture with its import, syntax errors, a file
 * imported along two paths and an import that can't be found.
 */
package com.talnoro.protobuf.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.talnoro.config.Config;
import com.talnoro.ghTester.editableresources.extensions.EditableResourcePlugin;
import com.talnoro.protobuf.ProtoBufPlugin;
import com.talnoro.schema.AssocDef;
import com.talnoro.schema.Definition;
import com.talnoro.schema.ExternalSchemaSource;
import com.talnoro.schema.Schema;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProtoBufSchemaTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Loads a file as the host does: the plug-in's resource recognises it and its factory makes
	 * the schema source.
	 */
	public static Schema load(File file) throws Exception {
		// The resource extension is looked up by its literal ID, through a fresh plug-in on each
		// call.
		EditableResourcePlugin resource = (EditableResourcePlugin) new ProtoBufPlugin().getInstance("ProtocolBuffer.resource");
		// Recognition is given only the file name, not its path or contents.
		ProtoBufSchemaSourceTemplate template = (ProtoBufSchemaSourceTemplate) resource.getLocationRecognition().recognise(file.getName()).getFactory();
		// Every schema loaded here gets a config with ID shop, and the other two arguments of
		// create are null.
		return ((ExternalSchemaSource) template.create(new Config("shop"), null, null)).load(file.toURI());
	}

	public static File order() throws Exception {
		// new File(URI) accepts only file URIs, so the fixture must be on the file system rather
		// than inside a jar.
		return new File(ProtoBufSchemaTest.class.getResource("/proto/shop/order.proto").toURI());
	}

	private static List<String> fields(Definition definition) {
		List<String> fields = new ArrayList<>();
		for (AssocDef field : definition.getChildren()) {
			// Each line gives the name, meta type, ID, group and minOccurs..maxOccurs, then " =
			// value" and " extension" when present. For example, "id int64 #Long 1 1..1" is field
			// id of type int64 with ID #Long, group 1 and exactly one occurrence.
			fields.add(field.getName() + " " + field.getMetaType() + " " + field.getID() + " " + field.getGroup() + " "
					+ field.getMinOccurs() + ".." + field.getMaxOccurs() + (field.getValue() == null ? "" : " = " + field.getValue())
					+ (field.getProperty("extension") == null ? "" : " extension"));
		}
		return fields;
	}

	@Test
	public void loadsEachConstructWithItsImport() throws Exception {
		Schema schema = load(order());

		// A clean load leaves the warnings null rather than an empty list.
		assertNull(schema.getWarnings());
		assertEquals("shop", schema.getName());
		// Scalars get IDs such as #Long, while message, enum and group fields use the full type
		// name. The group column holds the field number. Required gives 1..1, optional 0..1 and
		// repeated 0..-1. rank, declared as an extension with number 100, carries the extension
		// property.
		assertEquals(Arrays.asList("id int64 #Long 1 1..1", "note string #String 2 0..1", "lines shop.Order.Line shop.Order.Line 3 0..-1",
				"address common.Address common.Address 4 0..1", "kind shop.Kind shop.Kind 5 0..1", "paid bool #Boolean 6 0..1",
				"total double #Double 7 0..1", "extra shop.Order.Extra shop.Order.Extra 8 0..1", "rank int32 #Integer 100 0..1 extension"),
				fields(schema.getDefinitions().getChild("shop.Order")));
		assertEquals(Arrays.asList("item string #String 1 1..1", "count fixed32 #Integer 2 0..1"), fields(schema.getDefinitions().getChild("shop.Order.Line")));
		// Groups and enums are definitions of their own, told apart by meta type.
		assertEquals("group", schema.getDefinitions().getChild("shop.Order.Extra").getMetaType());
		assertEquals(Arrays.asList("code int32 #Integer 1 0..1"), fields(schema.getDefinitions().getChild("shop.Order.Extra")));
		assertEquals("enum", schema.getDefinitions().getChild("shop.Kind").getMetaType());
		// The enum lists an index entry, then each constant with its number as value, and all of
		// them occur 0..0.
		assertEquals(Arrays.asList("index int64 #Long 0 0..0 = 1", "SMALL shop.Kind shop.Kind 0 0..0 = 0", "LARGE shop.Kind shop.Kind 0 0..0 = 1"),
				fields(schema.getDefinitions().getChild("shop.Kind")));
		// common.Address comes from the imported file under its own package name.
		assertEquals(Arrays.asList("city string #String 1 1..1"), fields(schema.getDefinitions().getChild("common.Address")));
		// The nested Line type is also a root, so it can be chosen as the type to expand.
		assertNotNull(schema.getRoots().getChild("shop.Order.Line"));
	}

	@Test
	public void syntaxErrorsBecomeWarnings() throws Exception {
		File file = folder.newFile("bad.proto");
		// The file has one misspelt keyword and one missing semicolon.
		Files.write(file.toPath(), "mesage A {}\nmessage B {\n\toptional int32 b = 1\n}\n".getBytes());

		Schema schema = load(file);

		assertEquals(Arrays.asList("Line 1:0 no viable alternative at input 'mesage'", "Line 4:0 missing ';' at '}'"), schema.getWarnings());
		// Loading carries on past both errors, and B still gets its field.
		assertEquals(Arrays.asList("b int32 #Integer 1 0..1"), fields(schema.getDefinitions().getChild("B")));
	}

	@Test
	public void sharedImportIsReadOnce() throws Exception {
		Files.write(folder.newFile("c.proto").toPath(), "message C { optional int32 x = 1; }\n".getBytes());
		// top imports a and b, which both import c.
		Files.write(folder.newFile("a.proto").toPath(), "import \"c.proto\";\n".getBytes());
		Files.write(folder.newFile("b.proto").toPath(), "import \"c.proto\";\n".getBytes());
		File file = folder.newFile("top.proto");
		Files.write(file.toPath(), "import \"a.proto\";\nimport \"b.proto\";\n".getBytes());

		// C ends up with its one field x listed once, although two imports lead to c.
		assertEquals(Arrays.asList("x int32 #Integer 1 0..1"), fields(load(file).getDefinitions().getChild("C")));
	}

	@Test
	public void unresolvedImportFails() throws Exception {
		File file = folder.newFile("lonely.proto");
		// An import with no file behind it makes load throw a RuntimeException naming the import.
		// The message is also the assertion's message, so a mismatch shows it.
		Files.write(file.toPath(), "import \"missing/nowhere.proto\";\n".getBytes());
		try {
			load(file);
			fail();
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("Could not resolve import 'missing/nowhere.proto'"));
		}
	}
}
