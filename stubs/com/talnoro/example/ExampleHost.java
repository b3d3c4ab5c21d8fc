/* Plays the host's part from the command line: loads ProtoBufPlugin as the host would and runs each of its jobs. */
package com.talnoro.example;

import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.a3.a3utils.contentrecognition.api.AbstractByteArrayContentRecognition;
import com.talnoro.a3.a3utils.contentrecognition.api.ContentRecognitionPlugin;
import com.talnoro.a3.a3utils.fieldexpander.api.AbstractCollapsibleFieldExpander;
import com.talnoro.a3.a3utils.fieldexpander.api.CollapseSettings;
import com.talnoro.a3.a3utils.fieldexpander.api.ExpandSettings;
import com.talnoro.a3.a3utils.fieldexpander.api.FieldExpanderPlugin;
import com.talnoro.a3.a3utils.fieldexpander.api.FieldExpanderProperties;
import com.talnoro.a3.a3utils.nodeformatters.api.NodeFormatterFeature;
import com.talnoro.a3.plugins.A3Extension;
import com.talnoro.config.Config;
import com.talnoro.fieldactions.FieldAction;
import com.talnoro.fieldactions.TagExpressionAction;
import com.talnoro.ghTester.applicationmodel.extensions.ApplicationModelPlugin;
import com.talnoro.ghTester.domainmodel.extensions.DomainModelLogicalItemPlugin;
import com.talnoro.ghTester.editableresources.extensions.EditableResourcePlugin;
import com.talnoro.ghTester.schema.gui.SimpleSchemaSourceDefinition;
import com.talnoro.protobuf.ProtoBufPlugin;
import com.talnoro.schema.AssocDef;
import com.talnoro.schema.Definition;
import com.talnoro.schema.ExternalSchemaSource;
import com.talnoro.schema.Schema;
import com.talnoro.schema.SchemaTypeDescriptor;
import com.talnoro.schema.SchemaTypePlugin;
import com.talnoro.utils.GeneralUtils;

import java.io.File;

public class ExampleHost {
	private static final String USAGE = "usage: plugin | recognise HEX | schema FILE | expand HEX [FILE ROOT] | build FILE ROOT [PATH=VALUE ...]";

	private final ProtoBufPlugin plugin = new ProtoBufPlugin();

	public static void main(String[] args) {
		try {
			new ExampleHost().run(args);
		} catch (Exception e) {
			Throwable cause = e;
			while (cause.getCause() != null) {
				cause = cause.getCause();
			}
			System.err.println(cause.getMessage() == null ? cause.toString() : cause.getMessage());
			System.exit(1);
		}
	}

	private void run(String[] args) throws Exception {
		String command = args.length == 0 ? "" : args[0];
		if (command.equals("plugin") && args.length == 1) {
			describe();
		} else if (command.equals("recognise") && args.length == 2) {
			AbstractByteArrayContentRecognition recognition = ((ContentRecognitionPlugin) plugin.getInstance(formatter().getContentRecogniserId())).getRecognition();
			byte[] bytes = GeneralUtils.convertHexStringToBytes(args[1]);
			System.out.println("confidence " + recognition.confidence(bytes, null) + ", a message: " + recognition.isMessage(bytes));
		} else if (command.equals("schema") && args.length == 2) {
			printSchema(schema(args[1]));
		} else if (command.equals("expand") && (args.length == 2 || args.length == 4)) {
			MessageFieldNode node = new MessageFieldNode();
			node.setExpression(args[1], null);
			expander(args.length == 4 ? schema(args[2]) : null, args.length == 4 ? args[3] : null).expandField(node, new ExpandSettings(false));
			printTree(node, "");
		} else if (command.equals("build") && args.length >= 3) {
			build(args);
		} else {
			throw new IllegalArgumentException(USAGE);
		}
	}

	private Object extension(String extensionPointID) {
		for (A3Extension extension : plugin.getExtensions()) {
			if (extension.getExtensionPointID().equals(extensionPointID)) {
				return plugin.getInstance(extension.getID());
			}
		}
		return null;
	}

	private NodeFormatterFeature formatter() {
		return (NodeFormatterFeature) extension(NodeFormatterFeature.EXTENSION_POINT_ID);
	}

	private void describe() {
		System.out.println(plugin.getDescription());
		for (A3Extension extension : plugin.getExtensions()) {
			Object instance = plugin.getInstance(extension.getID());
			System.out.println("  " + extension.getExtensionPointID() + "  " + extension.getID() + "  -> " + (instance == null ? null : instance.getClass().getSimpleName()));
		}
		EditableResourcePlugin resource = (EditableResourcePlugin) extension(EditableResourcePlugin.EXTENSION_POINT_ID);
		for (SchemaTypeDescriptor descriptor : new SchemaTypeDescriptor[] { resource.getDescriptor(), ((SchemaTypePlugin) extension(SchemaTypePlugin.EXTENSION_POINT_ID)).getDescriptor() }) {
			System.out.println(descriptor.getName() + ": " + descriptor.getDescription() + "; icon " + descriptor.getIconPath()
					+ (getClass().getClassLoader().getResource(descriptor.getIconPath()) == null ? " (not on the class path)" : " (on the class path)"));
		}
		System.out.println("type of the resource, application model item and logical item: " + resource.getDefinition().getType() + ", "
				+ ((ApplicationModelPlugin) extension(ApplicationModelPlugin.EXTENSION_POINT_ID)).getType() + ", "
				+ ((DomainModelLogicalItemPlugin) extension(DomainModelLogicalItemPlugin.EXTENSION_POINT_ID)).getType());
	}

	private Schema schema(String path) throws Exception {
		File file = new File(path);
		EditableResourcePlugin resource = (EditableResourcePlugin) extension(EditableResourcePlugin.EXTENSION_POINT_ID);
		SimpleSchemaSourceDefinition definition = resource.getLocationRecognition().recognise(file.getName());
		if (definition == null) {
			throw new IllegalArgumentException(path + " is not a file that the plug-in reads as a schema");
		}
		return ((ExternalSchemaSource) definition.getFactory().create(new Config(file.getName()), null, null)).load(file.getAbsoluteFile().toURI());
	}

	private static void printSchema(Schema schema) {
		for (Definition definition : schema.getDefinitions().getChildren()) {
			System.out.println(definition.getName() + " (" + definition.getMetaType() + ")");
			for (AssocDef field : definition.getChildren()) {
				System.out.println("  " + field.getName() + " (" + field.getMetaType() + ") ID " + field.getID() + ", field " + field.getGroup() + ", occurs "
						+ field.getMinOccurs() + ".." + field.getMaxOccurs() + (field.getValue() == null ? "" : ", value " + field.getValue()));
			}
		}
		System.out.println("warnings: " + (schema.getWarnings() == null ? "none" : schema.getWarnings()));
	}

	private AbstractCollapsibleFieldExpander expander(Schema schema, String root) {
		FieldExpanderPlugin expanders = (FieldExpanderPlugin) plugin.getInstance(formatter().getFieldExpanderId());
		return (AbstractCollapsibleFieldExpander) expanders.getFactory().createFieldExpanderInstance(
				new FieldExpanderProperties(name -> schema, schema == null ? null : schema.getName(), root));
	}

	private static void printTree(MessageFieldNode node, String indent) {
		for (MessageFieldNode child : node.getChildren()) {
			System.out.println(indent + child.getName() + " (" + child.getMetaType() + ")" + (child.getExpression() == null ? "" : " " + child.getExpression()));
			printTree(child, indent + "  ");
		}
	}

	private void build(String[] args) throws Exception {
		AbstractCollapsibleFieldExpander expander = expander(schema(args[1]), args[2]);
		MessageFieldNode node = new MessageFieldNode();
		expander.expandField(node, new ExpandSettings(false));
		for (int i = 3; i < args.length; i++) {
			String[] pathAndValue = args[i].split("=", 2);
			MessageFieldNode field = node.getChild(0);
			for (String name : pathAndValue[0].split("\\.")) {
				field = field == null ? null : child(field, name);
			}
			if (field == null || pathAndValue.length < 2) {
				throw new IllegalArgumentException(args[i] + " does not name a field below " + node.getChild(0).getName() + " with a value");
			}
			if (!expander.isCollapsibleOnSerialisation(field, new TagExpressionAction(pathAndValue[1]), null)) {
				throw new IllegalArgumentException(pathAndValue[0] + " can't be collapsed with the value " + pathAndValue[1]);
			}
			field.setExpression(pathAndValue[1], null);
		}
		System.out.println(GeneralUtils.convertBytesToHexString(expander.collapseField(node, new CollapseSettings(false)).getBytes()));
		for (FieldAction action : node.getFieldActionGroup()) {
			System.out.println("field action: " + action.getClass().getSimpleName());
		}
	}

	private static MessageFieldNode child(MessageFieldNode node, String name) {
		for (MessageFieldNode child : node.getChildren()) {
			if (name.equals(child.getName())) {
				return child;
			}
		}
		return null;
	}
}
