tree grammar ProtobufWalker;

options {
	tokenVocab = Protobuf;
	ASTLabelType = CommonTree;
}

@header {
package com.talnoro.protobuf.parser;

import com.talnoro.protobuf.schema.ProtoBufSchemaCreator;
}

@members {
	private ProtoBufSchemaCreator creator;

	public ProtobufWalker(TreeNodeStream input, ProtoBufSchemaCreator creator) {
		this(input);
		this.creator = creator;
	}
}

/** Walks the tree of ProtobufParser.file() and has the creator build each declaration. */
start
	: ^(FILE statement* error*)
	;

statement
	: ^(PACKAGE ID) { creator.setPackageName($ID.text); }
	| ^(IMPORT STRING) { creator.addToSchema($STRING.text.substring(1, $STRING.text.length() - 1)); }
	| message[null]
	| enumDecl[null]
	| extend
	;

/** A syntax error that the lexer or parser met, reported through this walker's error handling. */
error
	: ERROR {
		RecognitionException e = new RecognitionException();
		e.line = $ERROR.line;
		e.charPositionInLine = $ERROR.pos;
		emitErrorMessage(getErrorHeader(e) + " " + $ERROR.text);
	}
	;

message[String parent]
@init { String name = null; }
	: ^(MESSAGE ID { name = creator.createMessage($ID.text, parent).getName(); } body[name]*)
	;

body[String parent]
	: field[parent, false]
	| group[parent]
	| message[parent]
	| enumDecl[parent]
	| extend
	;

field[String parent, boolean extension]
	: ^(FIELD name=ID type=ID INT LABEL?) {
		creator.createField($name.text, $type.text, $LABEL == null ? "" : $LABEL.text, parent, Integer.decode($INT.text), extension);
	}
	;

group[String parent]
@init { String name = null; }
	: ^(GROUP ID INT LABEL {
		name = creator.createGroup($ID.text, parent).getName();
		creator.createField(creator.getFieldNameFromGroupName($ID.text), $ID.text, $LABEL.text, parent, Integer.decode($INT.text));
	} body[name]*)
	;

enumDecl[String parent]
@init { String name = null; }
	: ^(ENUM ID { name = creator.createEnum($ID.text, parent).getName(); } item[name]*)
	;

item[String parent]
	: ^(ITEM ID INT) { creator.createEnumItem($ID.text, parent).setValue($INT.text); }
	;

extend
	: ^(EXTEND ID field[$ID.text, true]*)
	;
