/*
 * Checks how ProtoBufPlugin presents itself to its host and how its content recogniser judges
 * bytes. The first test maps each of seven extension point IDs to the class its instance must
 * have. It consumes one map entry per extension from getExtensions, then checks the formatter's
 * cross-references, lookups of null and unknown IDs, and the description. The second test reaches
 * the recogniser through the content recognition extension and feeds it hex-encoded bytes.
 */
package com.talnoro.protobuf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talnoro.a3.a3utils.contentrecognition.api.AbstractByteArrayContentRecognition;
import com.talnoro.a3.a3utils.contentrecognition.api.ContentRecognitionPlugin;
import com.talnoro.a3.a3utils.fieldexpander.api.FieldExpanderPlugin;
import com.talnoro.a3.a3utils.nodeformatters.api.NodeFormatterFeature;
import com.talnoro.a3.plugins.A3Extension;
import com.talnoro.ghTester.applicationmodel.extensions.ApplicationModelPlugin;
import com.talnoro.ghTester.domainmodel.extensions.DomainModelLogicalItemPlugin;
import com.talnoro.ghTester.editableresources.extensions.EditableResourcePlugin;
import com.talnoro.schema.SchemaTypePlugin;
import com.talnoro.utils.GeneralUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import org.junit.Test;

public class ProtoBufPluginTest {

	/**
	 * JUnit 4 makes a new test object for each test method, so each test gets a plug-in of its
	 * own.
	 */
	private final ProtoBufPlugin plugin = new ProtoBufPlugin();

	@Test
	public void resolvesEachExtensionToItsKind() {
		Map<String, Class<?>> kinds = new HashMap<>();
		kinds.put(NodeFormatterFeature.EXTENSION_POINT_ID, NodeFormatterFeature.class);
		kinds.put(FieldExpanderPlugin.EXTENSION_POINT_ID, FieldExpanderPlugin.class);
		kinds.put(ContentRecognitionPlugin.EXTENSION_POINT_ID, ContentRecognitionPlugin.class);
		kinds.put(EditableResourcePlugin.EXTENSION_POINT_ID, EditableResourcePlugin.class);
		kinds.put(ApplicationModelPlugin.EXTENSION_POINT_ID, ApplicationModelPlugin.class);
		kinds.put(DomainModelLogicalItemPlugin.EXTENSION_POINT_ID, DomainModelLogicalItemPlugin.class);
		kinds.put(SchemaTypePlugin.EXTENSION_POINT_ID, SchemaTypePlugin.class);
		for (A3Extension extension : plugin.getExtensions()) {
			// remove both finds and consumes the expected class. A second extension on the same
			// point therefore gets null and fails with a NullPointerException, with the extension
			// ID as the failure message.
			assertTrue(extension.getID(), kinds.remove(extension.getExtensionPointID()).isInstance(plugin.getInstance(extension.getID())));
		}
		// An empty map means every one of the seven points had an extension.
		assertTrue(kinds.isEmpty());

		// The formatter names the expander and the recogniser by ID, and both IDs must resolve to
		// extensions of this same plug-in.
		NodeFormatterFeature formatter = (NodeFormatterFeature) plugin.getInstance(ProtoBufPluginConstants.PROTOBUF_PLUGIN_NODEFORMATTER);
		assertTrue(plugin.getInstance(formatter.getFieldExpanderId()) instanceof FieldExpanderPlugin);
		assertTrue(plugin.getInstance(formatter.getContentRecogniserId()) instanceof ContentRecognitionPlugin);

		// Null and unknown IDs give null rather than an exception.
		assertNull(plugin.getInstance(null));
		assertNull(plugin.getInstance("ProtocolBuffer.unknown"));
		// The expected description is read from the plug-in's message bundle, so the test follows
		// any change to that text.
		String description = ResourceBundle.getBundle("com.talnoro.protobuf.nls.GHMessages").getString("ProtoBufPluginConstants_protoBufPluginDescript");
		assertEquals(description, plugin.getDescription());
	}

	@Test
	public void recognisesMessageBytes() {
		AbstractByteArrayContentRecognition recognition = ((ContentRecognitionPlugin) plugin.getInstance(ProtoBufPluginConstants.PROTOBUF_PLUGIN_CONTENTRECOGNITION)).getRecognition();
		// Well-formed message bytes get a confidence of 10, and the same bytes pass isMessage.
		assertEquals(10, recognition.confidence(GeneralUtils.convertHexStringToBytes("08960112026869"), null));
		assertTrue(recognition.isMessage(GeneralUtils.convertHexStringToBytes("08960112026869")));
		// Zero bytes count as a message, since an empty message encodes to no bytes at all.
		assertTrue(recognition.isMessage(new byte[0]));
		// Bytes that do not parse are not a message.
		assertFalse(recognition.isMessage(GeneralUtils.convertHexStringToBytes("ffff")));
		// parses, but a varint written with a needless byte does not encode back to the same bytes
		assertFalse(recognition.isMessage(GeneralUtils.convertHexStringToBytes("088000")));
	}
}
