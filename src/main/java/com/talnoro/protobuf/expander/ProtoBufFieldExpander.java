/*
 * Converts between Protocol Buffer wire bytes and a tree of MessageFieldNode children. Expansion
 * either builds a schema-shaped skeleton when the node is empty, or parses the node's hex
 * expression or byte value as an UnknownFieldSet. It then adds one child per field value, named
 * from the schema AssocDef matched by field number, or by the number itself. Collapse walks the
 * expanded root back into an UnknownFieldSet, encoding each leaf by its meta type.
 * Length-delimited values are guessed as nested message or bytes by content recognition, unless
 * the schema marks the field as a leaf.
 */
package com.talnoro.protobuf.expander;

import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.a3.a3utils.fieldexpander.api.AbstractCollapsibleFieldExpander;
import com.talnoro.a3.a3utils.fieldexpander.api.AbstractFieldExpander;
import com.talnoro.a3.a3utils.fieldexpander.api.CollapseSettings;
import com.talnoro.a3.a3utils.fieldexpander.api.ExpandSettings;
import com.talnoro.a3.a3utils.fieldexpander.api.FieldExpanderProperties;
import com.talnoro.fieldactions.FieldAction;
import com.talnoro.fieldactions.TagExpressionAction;
import com.talnoro.fieldactions.validate.message.MessageValidateAction;
import com.talnoro.protobuf.content.ProtoBufContentRecognition;
import com.talnoro.protobuf.schema.ProtoBufSchemaCreator;
import com.talnoro.protobuf.schema.ProtobufSchemaUtils;
import com.talnoro.schema.AssocDef;
import com.talnoro.schema.Schema;
import com.talnoro.tags.TagUtils;
import com.talnoro.type.NativeTypes;
import com.talnoro.type.Type;
import com.talnoro.utils.GeneralUtils;
import com.talnoro.utils.PairValue;
import com.talnoro.utils.StringUtils;
import com.talnoro.utils.throwable.GHException;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UnknownFieldSet;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class ProtoBufFieldExpander extends AbstractCollapsibleFieldExpander {

	private final ProtoBufContentRecognition contentRecognition = new ProtoBufContentRecognition();

	protected ProtoBufFieldExpander(FieldExpanderProperties properties) {
		super(properties);
	}

	@Override
	public boolean isCollapsibleOnSerialisation(MessageFieldNode node, FieldAction fieldAction, FieldAction sympathicCopy) {
		// Only narrows the parent's answer: a non-message node whose tag expression contains "%%"
		// is collapsible only when TagUtils.isOnlyTag accepts the whole expression.
		if (super.isCollapsibleOnSerialisation(node, fieldAction, sympathicCopy)) {
			if (!node.isMessage() && fieldAction instanceof TagExpressionAction) {
				TagExpressionAction tagAction = (TagExpressionAction) fieldAction;
				String expr = tagAction.getExpression();
				if (expr != null && expr.contains("%%")) {
					return TagUtils.isOnlyTag(expr);
				}
				return true;
			}
			return true;
		}
		return false;
	}

	@Override
	protected AbstractFieldExpander.Result collapse(MessageFieldNode node, CollapseSettings settings) throws Exception {
		// The bytes are built from the first child, the root that doExpandField adds; a
		// MessageValidateAction is appended to the node's action group on each collapse.
		UnknownFieldSet.Builder builder = getMessageBuilder((MessageFieldNode) node.getChild(0), settings.isGetValue());
		node.getFieldActionGroup().add(new MessageValidateAction());
		return success(builder.build().toByteArray());
	}

	private UnknownFieldSet.Builder getMessageBuilder(MessageFieldNode node, boolean useGetValue) {
		UnknownFieldSet.Builder builder = UnknownFieldSet.newBuilder();
		for (MessageFieldNode child : node.getChildren()) {
			int index = getIndexFromNode(child);
			// mergeField adds to any values already stored under the same number, so sibling
			// children sharing an index become one repeated field.
			builder.mergeField(index, makeField(child, useGetValue));
		}
		return builder;
	}

	private int getIndexFromNode(MessageFieldNode child) {
		// A positive group wins; otherwise the "index" property is used, or the node name when
		// there is no AssocDef, so a child named "3" from an unmatched field 3 is written back as
		// field 3; unparseable text falls back to field 1.
		if (child.getAssocDef() != null && child.getAssocDef().getGroup() > 0) {
			return child.getAssocDef().getGroup();
		}

		String storedIndex = child.getAssocDef() == null ? child.getName() : child.getAssocDef().getProperty("index");
		try {
			return Integer.parseInt(storedIndex);
		} catch (Exception e) {
			return 1;
		}
	}

	private Descriptors.FieldDescriptor.Type getType(MessageFieldNode node) {
		if (node == null) {
			return null;
		}
		try {
			// A meta type such as "sint32" maps to SINT32; any other name falls back to the meta
			// type of the referenced definition.
			return FieldDescriptor.Type.valueOf(node.getMetaType().toUpperCase());
		} catch (IllegalArgumentException e) {
			return FieldDescriptor.Type.valueOf(node.getAssocDef().getReferencedDefinition().getMetaType().toUpperCase());
		}
	}

	private boolean isOptionalExtensionField(MessageFieldNode node) {
		// Matches extension fields that may be absent and occur at most once.
		if (node.getAssocDef() != null && node.getAssocDef().getProperty("extension") != null &&
				 node.getAssocDef().getMinOccurs() < 1 && node.getAssocDef().getMaxOccurs() <= 1) {
					return true;
				}

		return false;
	}

	private UnknownFieldSet.Field makeField(MessageFieldNode node, boolean useGetValue) {
		UnknownFieldSet.Field.Builder builder = UnknownFieldSet.Field.newBuilder();
		Descriptors.FieldDescriptor.Type type = getType(node);

		Object value = node.getExpression(useGetValue);
		// A Field with no values adds nothing to the serialised output, so an unset optional
		// extension is simply left out.
		if (value == null && isOptionalExtensionField(node)) {
			return builder.build();
		}

		switch (type) {
		case INT32:
		case UINT32:
		case UINT64:
		case INT64:
		default:
			// A negative int32 widened to long is written as a ten-byte sign-extended varint, as
			// protobuf expects.
			builder.addVarint(getNumberFromValue(value).longValue());
			break;
		case SINT32:
		case SINT64:
			// Zigzag maps -1 to 1 and 1 to 2, so small negatives stay short.
			builder.addVarint(CodedOutputStream.encodeZigZag64(getNumberFromValue(value).longValue()));
			break;
		case FLOAT:
			builder.addFixed32(Float.floatToIntBits(getNumberFromValue(value).floatValue()));
			break;
		case FIXED32:
		case SFIXED32:
			// Only the low 32 bits are kept, so 4294967295 becomes the int -1 with the same bit
			// pattern.
			builder.addFixed32((int) getNumberFromValue(value).longValue());
			break;
		case DOUBLE:
			builder.addFixed64(Double.doubleToLongBits(getNumberFromValue(value).doubleValue()));
			break;
		case FIXED64:
		case SFIXED64:
			builder.addFixed64(getNumberFromValue(value).longValue());
			break;
		case BOOL:
			try {
				// If the text cannot be parsed as a boolean, no value is added and the field
				// writes nothing.
				builder.addVarint(value == null ? 0 : ((Boolean) NativeTypes.BOOLEAN.getInstance().valueOf(value)) ? 1 : 0);
			} catch (ParseException e) {
			}
			break;
		case STRING:
			builder.addLengthDelimited(value == null || value.equals("") ? ByteString.EMPTY : ByteString.copyFrom(((String) value).getBytes(StandardCharsets.UTF_8)));
			break;
		case GROUP:
			UnknownFieldSet.Builder messageBuilder = getMessageBuilder(node, useGetValue);
			// A group is kept as a nested field set and written between start and end group tags,
			// whereas a message is serialised and written length-delimited.
			builder.addGroup(messageBuilder.build());
			break;
		case MESSAGE:
			messageBuilder = getMessageBuilder(node, useGetValue);
			builder.addLengthDelimited(messageBuilder.build().toByteString());
			break;
		case BYTES:
			// Bytes held as a String are hex text and are decoded back to raw bytes.
			byte[] bytes = value instanceof String ? GeneralUtils.convertHexStringToBytes((String) value) : (byte[]) value;
			builder.addLengthDelimited(bytes == null ? ByteString.EMPTY : ByteString.copyFrom(bytes));
			break;
		case ENUM:
			// The enum number comes from the index child; without that child or its value nothing
			// is written.
			MessageFieldNode enumIndex = ProtoBufSchemaCreator.getEnumIndex(node);
			if (enumIndex != null) {
				Object childValue = useGetValue ? enumIndex.getValue() : enumIndex.getExpression();
				if (childValue != null) {
					builder.addVarint(getNumberFromValue(childValue).longValue());
				}
			}
			break;
		}

		return builder.build();
	}

	private Number getNumberFromValue(Object value) {
		// Null, empty or a whole unresolved tag such as "%%x%%" counts as 0. Whole numbers are read
		// exactly, so 64-bit values keep their low bits; other text is parsed as a double.
		if (value == null || value.toString().isEmpty() || value.toString().matches("%%.*%%")) {
			return 0;
		}
		String text = String.valueOf(value);
		// Through BigInteger, "18446744073709551615" yields the long -1, which is written as the
		// maximum unsigned 64-bit varint.
		return value instanceof Number ? (Number) value : text.matches("[-+]?\\d+") ? new BigInteger(text) : Double.parseDouble(text);
	}

	@Override
	protected void doExpandField(MessageFieldNode node, ExpandSettings settings) throws Exception {
		Schema schema = getSchema();
		// With no value to set and an empty expression, a skeleton is built from the schema root
		// instead of parsing, so a schema is required here.
		if (!settings.isSetValue() && isEmpty(node.getExpression())) {
			if (schema == null) {
				throw new GHException("The referenced Protocol Buffer schema could not be loaded");
			}

			addChild(node, schema, Schema.getNearestRoot(schema, getProperties().getRoot()), settings.getMessageFieldNodeSettings(), settings.getContextInfo());
			return;
		}

		// A hex expression takes priority over the raw byte[] value; with neither, no child is
		// added.
		byte[] nodeContents = !StringUtils.isBlankOrNull(node.getExpression()) ? GeneralUtils.convertHexStringToBytes(node.getExpression()) : null;
		byte[] nodeBytes = nodeContents == null && node.getValue() != null ? (byte[]) node.getValue() : nodeContents;

		if (nodeBytes != null) {
			AssocDef root = schema == null ? null : Schema.getNearestRoot(schema, getProperties().getRoot()).asAssocDef();

			MessageFieldNode expanded = addChild(node);
			applyAssocDef(expanded, root);
			// The single expanded child is the top-level message, which collapse later reads back
			// as child 0.
			expanded.setExpression(null, NativeTypes.MESSAGE.getInstance());
			expanded.setMetaType(FieldDescriptor.Type.MESSAGE.name().toLowerCase());

			expandNode(settings, nodeBytes, root, expanded);
		}
	}

	private static boolean isEmpty(String expression) {
		return expression == null || expression.length() == 0;
	}

	private Schema getSchema() {
		return StringUtils.isBlankOrNull(getProperties().getSchemaName()) ? null : getProperties().getSchema();
	}

	private void expandNode(ExpandSettings settings, byte[] nodeBytes, AssocDef assocDef, MessageFieldNode node)
			throws InvalidProtocolBufferException, Exception {
		// The whole buffer is parsed as unknown fields; malformed bytes throw
		// InvalidProtocolBufferException.
		UnknownFieldSet fieldSet = UnknownFieldSet.newBuilder().mergeFrom(nodeBytes).build();
		for (int index : fieldSet.asMap().keySet()) {
			// The definition is null when there is no schema or no field carries this number; such
			// children are named by the number.
			AssocDef each = ProtoBufSchemaCreator.getChildByFieldIndex(assocDef, index);
			PairValue<List<?>, FieldDescriptor.Type> valueAndType = getValuesAndType(fieldSet.getField(index), each);

			FieldDescriptor.Type t = valueAndType.getSecond();
			for (Object value : valueAndType.getFirst()) {
				MessageFieldNode child = addChild(node);
				if (each != null) {
					applyAssocDef(child, each);
				} else {
					child.setName(String.valueOf(index));
				}
				if (t == FieldDescriptor.Type.MESSAGE || t == FieldDescriptor.Type.GROUP) {
					child.setExpression(null, NativeTypes.MESSAGE.getInstance());
					child.setMetaType(t.name().toLowerCase());
					// Nested values arrive as hex strings from getValuesAndType, so they are
					// decoded to bytes and expanded recursively with this field's definition,
					// which may be null.
					expandNode(settings, GeneralUtils.convertHexStringToBytes(String.valueOf(value)), each, child);
				} else if (t == FieldDescriptor.Type.INT64 && ProtoBufSchemaCreator.isEnum(each)) {
					child.setExpression(null, NativeTypes.MESSAGE.getInstance());
					MessageFieldNode e = addChild(child);
					applyAssocDef(e, ProtoBufSchemaCreator.getEnumIndex(each));
					setValue(e, settings, t, value);
				} else {
					// A scalar schema type replaces the wire guess, so a varint declared "sint32"
					// becomes SINT32 and coerceValue zigzag-decodes 3 to -2.
					FieldDescriptor.Type type = coerceType(t, each);
					setValue(child, settings, type, coerceValue(value, type));
					child.setMetaType(type.name().toLowerCase());
				}
			}
		}
	}

	private static FieldDescriptor.Type coerceType(FieldDescriptor.Type t, AssocDef each) {
		// Non-scalar or unmatched definitions keep the type inferred from the wire.
		if (each == null || !ProtobufSchemaUtils.isScalar(each.getMetaType())) {
			return t;
		}

		return ProtobufSchemaUtils.protobufTypeFromString(each.getMetaType());
	}

	private MessageFieldNode addChild(MessageFieldNode parent) {
		MessageFieldNode node = parent.createNewNode();
		parent.addChild(node);
		return node;
	}

	private void applyAssocDef(MessageFieldNode node, AssocDef assocDef) {
		if (assocDef != null) {
			node.setName(assocDef.getName());
			node.setMetaType(assocDef.getMetaType());
			node.setSchemaName(getProperties().getSchemaProvider(), assocDef.getSchema().getName());
			node.setAssocDef(assocDef);
		}
	}

	private void setValue(MessageFieldNode node, ExpandSettings settings, FieldDescriptor.Type type, Object coercedValue) {
		// The expression is always set; the value is set only when the settings ask for it.
		Type scalarType = ProtobufSchemaUtils.mapScalarToType(type.name());
		if (settings.isSetValue()) {
			node.setValue(coercedValue, scalarType);
		}

		node.setExpression(coercedValue, scalarType);
	}

	private Object coerceValue(Object value, FieldDescriptor.Type type) {
		switch (type) {
		case BOOL:
			// Only a varint of exactly 1 reads as true; 2 becomes false.
			return Long.valueOf(1).equals(value);
		case STRING:
			String s = String.valueOf(value);
			// Length-delimited values come in as hex text, so hex such as "6869" is decoded as
			// UTF-8 to "hi".
			if (GeneralUtils.isHexString(s)) {
				try {
					s = new String(GeneralUtils.convertHexStringToBytes(s), "UTF-8");
				} catch (UnsupportedEncodingException e) {
				}
			}
			return s;
		case DOUBLE:
			// The fixed64 bits are reinterpreted, not converted numerically.
			return Double.longBitsToDouble(((Number) value).longValue());
		case FLOAT:
			return Float.intBitsToFloat(((Number) value).intValue());
		case SINT32:
		case SINT64:
			// Undoes the zigzag applied on collapse, so 1 becomes -1.
			return CodedInputStream.decodeZigZag64(((Number) value).longValue());
		default:
			return value;
		}
	}

	// cannot use this to differentiate a string from bytes with hex string content. :-(
	private PairValue<List<?>, FieldDescriptor.Type> getValuesAndType(UnknownFieldSet.Field field, AssocDef hint) {
		// Wire lists are tried in a fixed order and the first non-empty one wins, so a field
		// number carrying mixed wire types keeps only one kind.
		if (!field.getFixed32List().isEmpty()) {
			return PairValue.of(field.getFixed32List(), FieldDescriptor.Type.FIXED32);
		}
		if (!field.getFixed64List().isEmpty()) {
			return PairValue.of(field.getFixed64List(), FieldDescriptor.Type.FIXED64);
		}
		if (!field.getVarintList().isEmpty()) {
			return PairValue.of(field.getVarintList(), FieldDescriptor.Type.INT64);
		}
		if (!field.getGroupList().isEmpty()) {
			return PairValue.of(asHexStringsFromFieldSets(field.getGroupList()), FieldDescriptor.Type.GROUP);
		}
		if (!field.getLengthDelimitedList().isEmpty()) {
			// Only the first length-delimited value is inspected, and its verdict is applied to
			// every repeated value.
			FieldDescriptor.Type type = contentRecognition.isMessage(field.getLengthDelimitedList().iterator().next().toByteArray()) ? FieldDescriptor.Type.MESSAGE
					: FieldDescriptor.Type.BYTES;
			// A schema leaf forces bytes even when the content looks like a message.
			if (type == FieldDescriptor.Type.MESSAGE && hint != null && hint.isLeaf()) {
				type = FieldDescriptor.Type.BYTES;
			}
			return PairValue.of(asHexStrings(field.getLengthDelimitedList()), type);
		}

		// Reached only when every value list of the field is empty.
		throw new RuntimeException("Field without a value.");
	}

	private List<String> asHexStringsFromFieldSets(List<UnknownFieldSet> fieldSets) {
		List<String> retval = new ArrayList<>();
		for (UnknownFieldSet fieldSet : fieldSets) {
			// Groups are re-serialised to hex so they travel like length-delimited values and can
			// be parsed again by expandNode.
			retval.add(GeneralUtils.convertBytesToHexString(fieldSet.toByteArray()));
		}
		return retval;
	}

	private List<String> asHexStrings(List<ByteString> byteStrings) {
		List<String> retval = new ArrayList<>();
		for (ByteString byteString : byteStrings) {
			// Hex text keeps arbitrary bytes representable as a string value on the node.
			retval.add(GeneralUtils.convertBytesToHexString(byteString.toByteArray()));
		}
		return retval;
	}
}
