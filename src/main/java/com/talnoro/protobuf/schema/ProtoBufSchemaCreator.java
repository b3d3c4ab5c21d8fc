/*
 * Turns a .proto file and its imports into a Schema. fillSchema parses the file with the ANTLR
 * lexer and parser and hands the tree to a walker that is given this creator, whose public methods
 * add messages, groups, enums, enum items, fields and imports. Structures become definitions and
 * same-named roots at once, but fields are only queued in the shared Context. After the whole
 * import graph is parsed, the queued fields become AssocDefs, so a field type can name a message
 * declared later or in another file. Each import gets its own creator sharing the schema, resolver
 * and Context.
 */
package com.talnoro.protobuf.schema;

import com.talnoro.a3.a3utils.MessageFieldNode;
import com.talnoro.functionN.CollectionsFn;
import com.talnoro.functionN.Lists;
import com.talnoro.protobuf.parser.ProtobufLexer;
import com.talnoro.protobuf.parser.ProtobufParser;
import com.talnoro.protobuf.parser.ProtobufWalker;
import com.talnoro.schema.AssocDef;
import com.talnoro.schema.Definition;
import com.talnoro.schema.Root;
import com.talnoro.schema.Roots;
import com.talnoro.schema.Schema;
import com.talnoro.schema.SchemaElementFactory;
import com.talnoro.schema.cache.StreamResolver;
import com.talnoro.utils.StringUtils;
import com.google.protobuf.Descriptors;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.antlr.runtime.ANTLRInputStream;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.tree.CommonTreeNodeStream;

public class ProtoBufSchemaCreator {

	private final Schema schema;
	private final URI resourceURI;

	/**
	 * Empty until setPackageName; prefixes top-level structure names and is copied into each
	 * queued field.
	 */
	private String packageName = "";
	/**
	 * Shared with the creators made for imported files, so one field queue, one package set and
	 * one set of parsed files cover the whole import graph.
	 */
	private final Context context;
	private final StreamResolver resolver;

	/**
	 * Used for the root file: starts a fresh Context for a new import graph.
	 */
	private ProtoBufSchemaCreator(Schema schema, URI resourceURI, StreamResolver resolver) {
		this(schema, resourceURI, resolver, new Context());
	}

	private ProtoBufSchemaCreator(Schema schema, URI resourceURI, StreamResolver resolver, Context context) {
		this.schema = schema;
		this.resourceURI = resourceURI;
		this.resolver = resolver;
		this.context = context;
	}

	/**
	 * Also records the package in the shared set, so a type name from any file can be tried under
	 * every package seen.
	 */
	public void setPackageName(String packageName) {
		this.packageName = packageName;
		this.context.packageNames.add(packageName);
	}

	/**
	 * Order matters: addToSchema parses this file and, recursively, its imports before
	 * resolveReferences builds fields, because field types are looked up among the roots that
	 * parsing creates.
	 */
	public static void fillSchema(Schema schema, URI resource, StreamResolver resolver) {
		ProtoBufSchemaCreator creator = new ProtoBufSchemaCreator(schema, resource, resolver);

		creator.addToSchema();

		// We'll resolve reference now that we should have any dependencies available
		creator.resolveReferences();
	}

	private void resolveReferences() {
		for ( FieldDef fd : context.fieldDefinitions ) {
			createField(fd);
		}
	}

	/**
	 * Any failure while opening or parsing, including an IOException from the resolver, is
	 * rethrown wrapped in a RuntimeException.
	 */
	private Schema addToSchema() {
		// A file that two imports share is read only once.
		if (!context.parsedURIs.add(resourceURI)) {
			return schema;
		}
		try {
			ANTLRInputStream input = new ANTLRInputStream(resolver.open(resourceURI));

			ProtobufLexer lexer = new ProtobufLexer(input);
			ProtobufParser parser = new ProtobufParser(new CommonTokenStream(lexer));
			ProtobufParser.file_return result = parser.file();

			// Walker error messages get a "Line L:C" header and are added to the schema's warnings
			// list, which is created on first use.
			ProtobufWalker walker = new ProtobufWalker(new CommonTreeNodeStream(result.getTree()), this) {
				@Override
				public String getErrorHeader(RecognitionException e) {
					return "Line " + e.line + ":" + e.charPositionInLine;
				}

				@Override
				public void emitErrorMessage(String msg) {
					if ( ProtoBufSchemaCreator.this.schema.getWarnings() == null ) ProtoBufSchemaCreator.this.schema.setWarnings(new ArrayList<String>());
					ProtoBufSchemaCreator.this.schema.getWarnings().add(msg);
				}
			};

			walker.start();

			return schema;

		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Resolves an import path against ever shorter bases, stripping this file's path segments off
	 * the end of its URI, last first; each segment is used as a regular expression anchored at the
	 * end with an optional slash. If the segments for file:/a/b/c.proto are c.proto, b and a,
	 * importing x/y.proto tries file:/a/b/x/y.proto, then file:/a/x/y.proto, then file:/x/y.proto.
	 */
	public Schema addToSchema(String path) {
		String url = resourceURI.toString();
		String parentPath = resourceURI.getPath();

		// This is what we do to resolve relative URLs
		try {
			URI relPath = new URI(path);
			for ( String token : Lists.filter(Lists.reverse(Arrays.asList(parentPath.split("/"))), CollectionsFn.BLANK_PREDICATE)) {
				url = url.replaceAll(token + "/?$", "");

				URI thisURI = new URI(url).resolve(relPath);

				try {
					// Opening and reading one byte is the existence probe; an IOException moves on
					// to the next base.
					try (InputStream is = resolver.open(thisURI)) {
	                    is.read();
	                }
					// The first candidate that opens is parsed by a child creator sharing this
					// Context.
					return new ProtoBufSchemaCreator(schema, thisURI, resolver, context).addToSchema();
				} catch (IOException ignored) {
				}
			}

		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		throw new RuntimeException("Could not resolve import '" + path + "'");
	}

	public Definition createMessage(String messageName, String definitionName) {
		return createStructure(messageName, "message", definitionName );
	}

	public Definition createGroup(String messageName, String definitionName) {
		return createStructure(messageName, "group", definitionName );
	}

	/**
	 * Lower-cases only the first character: MyGroup becomes myGroup; an empty name throws
	 * StringIndexOutOfBoundsException.
	 */
	public String getFieldNameFromGroupName(String groupName) {
		return groupName.substring(0, 1).toLowerCase() + groupName.substring(1);
	}

	/**
	 * A parent found among definitions is already qualified, so the name becomes parent.name with
	 * no package added; with no parent found, a non-blank package is prepended. With package foo,
	 * Outer becomes foo.Outer and Inner under foo.Outer becomes foo.Outer.Inner.
	 */
	private Definition createStructure(String name, String type, String parentDefinition) {
		Definition parentDef = schema.getDefinitions().getChild(parentDefinition);

		String messageName = (!StringUtils.isBlankOrNull(packageName) && parentDef == null ? packageName + "." : "")
		    + (parentDef == null ? name : parentDefinition + "." + name);

		Definition definition = SchemaElementFactory.createDefinition();
		definition.setID(messageName);
		definition.setName(messageName);
		definition.setMetaType(type);
		definition.setNameFixed(true);
		definition.setMaxChild(-1);
		definition.setMinChild(0);

		schema.getDefinitions().addChild(definition);

		Roots roots = schema.getRoots();

		// This root is what findFqnMessageName searches when resolving field types.
		Root root = SchemaElementFactory.createRoot(messageName);
		root.setName(messageName);
		root.setTitle(messageName);

		roots.addChild(root);

		return definition;
	}

	/**
	 * Only queues the field for resolveReferences; the current package is captured now because the
	 * lookup runs after other files are parsed.
	 */
	public void createField(String fieldName, String fieldType, String qualifier, String parentDefinition, int index, boolean isExtension) {
		this.context.fieldDefinitions.add(new FieldDef(fieldName, qualifier, fieldType, parentDefinition, packageName, index, isExtension));
	}

	public void createField(String fieldName, String fieldType, String qualifier, String parentDefinition, int index) {
		this.context.fieldDefinitions.add(new FieldDef(fieldName, qualifier, fieldType, parentDefinition, packageName, index, false));
	}

	private class FieldDef {
		final String messageName;
		final String name;
		final String modifier;
		final String type;
		final int index;
		final String packageName;
		final boolean extension;

		FieldDef( String fieldName,
				  String fieldQualifier,
				  String fieldType,
				  String parentDefinition,
				  String packageName,
				  int index,
				  boolean isExtension) {
			this.name = fieldName;
			this.modifier = fieldQualifier;
			this.type = fieldType;
			this.messageName = parentDefinition;
			this.packageName = packageName;
			this.index = index;
			this.extension = isExtension;
		}
	}

	/**
	 * Finds the enclosing definition through its root name. Scalars keep their proto name as meta
	 * type and take the mapped native type as ID; other types use the resolved qualified name for
	 * both. The field number is stored as the group.
	 */
	private AssocDef createField(FieldDef df) {
		Definition messageDef = schema.getDefinitions().getChild(findFqnMessageName(df.messageName, df.packageName));

		AssocDef fieldAssoc = SchemaElementFactory.createAssocDef();
		fieldAssoc.setName(df.name);
		fieldAssoc.setNameFixed(true);

		String fqnName = findFqnMessageName(df.type, df.messageName, df.packageName);
		fieldAssoc.setMetaType(ProtobufSchemaUtils.isScalar(df.type) ? df.type : fqnName);
		fieldAssoc.setGroup(df.index);
		if (df.extension) {
			fieldAssoc.setProperty("extension", "true");
		}

		fieldAssoc.setID(ProtobufSchemaUtils.isScalar(df.type) ? ProtobufSchemaUtils.mapProtoBufTypeToTesterType(df.type) : fqnName );
		fieldAssoc.setIDFixed(true);

		// required gives 1..1, repeated gives 0 to -1 as a list, and any other qualifier gives
		// 0..1.
		if ( df.modifier.equals("required")) {
			fieldAssoc.setMaxOccurs(1);
			fieldAssoc.setMinOccurs(1);
		} else if ( df.modifier.equals("repeated")) {
			fieldAssoc.setMinOccurs(0);
			fieldAssoc.setMaxOccurs(-1);
			fieldAssoc.setListType(true);
		} else {
			fieldAssoc.setMaxOccurs(1);
			fieldAssoc.setMinOccurs(0);
		}

		messageDef.addChild(fieldAssoc);

		return fieldAssoc;
	}

	/**
	 * Returns the first child whose group equals the number or whose name is that number in
	 * decimal; a null parent or no match gives null.
	 */
	public static AssocDef getChildByFieldIndex(AssocDef parent, int index) {
		if (parent == null) {
			return null;
		} else { // Find by field index, or by a name equal to the index
			String indexAsName = String.valueOf(index);
			for (AssocDef assocDef : AssocDef.getAssocDefChildren(parent)) {
				if (assocDef.getGroup()==index || indexAsName.equals(assocDef.getName())) {
					return assocDef;
				}
			}
		}

		return null;
	}

	/**
	 * Nested types come first: type Inner used in foo.Outer tries foo.Outer.Inner, then falls back
	 * to Inner; a blank parent skips to the plain lookup. Returns null if nothing matches.
	 */
	private String findFqnMessageName( String messageName, String parentName, String packageName) {

		String retval = messageName;

		if ( StringUtils.isBlankOrNull(parentName) ) {
			retval = findFqnMessageName( messageName, packageName );
		} else {
			String parentFqn = parentName + "." + messageName;
			retval = findFqnMessageName( parentFqn, packageName );

			if ( StringUtils.isBlankOrNull( retval ) ) {
				retval = findFqnMessageName( messageName, packageName );
			}

		}

		return retval;
	}

	/**
	 * Tries the name as given, then under this file's package, then under every package seen, in
	 * HashSet order; so if two packages define the name, which one wins is not fixed.
	 */
	private String findFqnMessageName( String messageName, String packageName) {
		String retval = null;

		if ( schema.getRoots().getChild(messageName) != null ) {
			retval = messageName;
		} else if ( !StringUtils.isBlankOrNull(packageName)) {
			String fqn = packageName + "." + messageName;

			if ( schema.getRoots().getChild(fqn) != null) {
				retval = fqn;
			}
		}

		if ( retval == null ) {
			for (String pkg : context.packageNames ) {
				String fqn = pkg + "." + messageName;

				if ( schema.getRoots().getChild(fqn) != null) {
					retval = fqn;
					break;
				}
			}
		}

		return retval;
	}

    public static MessageFieldNode getEnumIndex(MessageFieldNode field) {
        return field.getChildCount() > 0 ? (MessageFieldNode) field.getChild(0) : null;
    }

	public static AssocDef getEnumIndex(AssocDef enumField) {
		List<AssocDef> childDefs = AssocDef.getAssocDefChildren(enumField);
		return childDefs.size() > 0 ? childDefs.get(0) : null;
	}

    public static boolean isEnum(AssocDef assocDef) {
        boolean retval = false;

        if ( assocDef != null ) {
        	Definition def = assocDef.getReferencedDefinition();

        	if ( def != null ) {
        		// The meta types createStructure sets (message, group, enum) are
        		// FieldDescriptor.Type constant names, so valueOf accepts them; any other meta
        		// type throws IllegalArgumentException.
        		retval = def != null && Descriptors.FieldDescriptor.Type.ENUM == ProtobufSchemaUtils.protobufTypeFromString(def.getMetaType()) && getEnumIndex(assocDef) != null;
        	}
        }

        return retval;
    }

	/**
	 * Each enum starts with an index child (ID #Long, meta type int64, value 1), added before any
	 * item, so getEnumIndex finds it first.
	 */
	public Definition createEnum(String enumName, String parentDefinition) {
		Definition enumDef = createStructure(enumName, "enum", parentDefinition);

		enumDef.setMaxChild(-1);

		AssocDef indexField = SchemaElementFactory.createAssocDef();
		indexField.setID("#Long");
		indexField.setIDFixed(true);
		indexField.setName("index");
		indexField.setNameFixed(true);
		indexField.setValue("1");
		indexField.setMetaType(Descriptors.FieldDescriptor.Type.INT64.name().toLowerCase());

		enumDef.addChild(indexField);

		return enumDef;
	}

	/**
	 * parentDefinition must be the enum's exact definition name; each item refers back to the enum
	 * through its meta type and ID.
	 */
	public AssocDef createEnumItem(String itemName, String parentDefinition) {
		Definition definition = schema.getDefinitions().getChild(parentDefinition);

		final AssocDef fieldAssoc = SchemaElementFactory.createAssocDef();
		fieldAssoc.setIDFixed(true);
		fieldAssoc.setName(itemName);
		fieldAssoc.setNameFixed(true);
		fieldAssoc.setMetaType(parentDefinition);
		fieldAssoc.setID(parentDefinition);
		fieldAssoc.setValueFixed(true);
		fieldAssoc.setMinOccurs(0);

		definition.addChild(fieldAssoc);

		return fieldAssoc;
	}

    /**
     * One per import graph: made for the root file and passed to every import's creator.
     */
    private static class Context {

        private final List<FieldDef> fieldDefinitions = new ArrayList<>();
        private final Set<String> packageNames = new HashSet<>();
        private final Set<URI> parsedURIs = new HashSet<>();

    }
}
