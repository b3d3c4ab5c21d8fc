grammar Protobuf;

options {
	output = AST;
	ASTLabelType = CommonTree;
}

tokens {
	FILE; PACKAGE; IMPORT; MESSAGE; FIELD; LABEL; GROUP; ENUM; ITEM; EXTEND; ERROR;
}

@header {
package com.talnoro.protobuf.parser;

import java.util.ArrayList;
import java.util.List;
}

@lexer::header {
package com.talnoro.protobuf.parser;

import java.util.ArrayList;
import java.util.List;
}

@members {
	/** Syntax errors as ERROR tokens; file() hands them on to the walker at the end of the tree. */
	private final List<Token> errors = new ArrayList<Token>();

	{
		// a rule that fails leaves nothing in the tree; its error is among the ERROR tokens
		adaptor = new CommonTreeAdaptor() {
			@Override
			public Object errorNode(TokenStream input, Token start, Token stop, RecognitionException e) {
				return nil();
			}
		};
	}

	@Override
	public void displayRecognitionError(String[] tokenNames, RecognitionException e) {
		errors.add(ProtobufLexer.error(e, getErrorMessage(e, tokenNames)));
	}
}

@lexer::members {
	final List<Token> errors = new ArrayList<Token>();

	static Token error(RecognitionException e, String message) {
		CommonToken error = new CommonToken(ERROR, message);
		error.setLine(e.line);
		error.setCharPositionInLine(e.charPositionInLine);
		return error;
	}

	@Override
	public void displayRecognitionError(String[] tokenNames, RecognitionException e) {
		errors.add(error(e, getErrorMessage(e, tokenNames)));
	}
}

file
@after {
	errors.addAll(0, ((ProtobufLexer) input.getTokenSource()).errors);
	for (Token error : errors) {
		adaptor.addChild(retval.tree, adaptor.create(error));
	}
}
	: (statement | skipped)* EOF -> ^(FILE statement*)
	;

/** Tokens that start no statement: reported once and passed over up to the next statement. */
skipped
@init { RecognitionException e = new NoViableAltException("", 0, 0, input); }
	: (options { greedy = true; } : ~('syntax' | 'package' | 'import' | 'option' | 'message' | 'enum' | 'extend' | ';'))+
		{ reportError(e); }
	;

statement
	: 'syntax' '=' STRING ';' ->
	| 'package' qname ';' -> ^(PACKAGE qname)
	| 'import' ('public' | 'weak')? STRING ';' -> ^(IMPORT STRING)
	| option ->
	| message
	| enumDecl
	| extend
	| ';' ->
	;

message
	: 'message' ID '{' body* '}' -> ^(MESSAGE ID body*)
	;

body
	: field
	| group
	| message
	| enumDecl
	| extend
	| option ->
	| 'extensions' range (',' range)* ';' ->
	| ';' ->
	;

field
	: label? qname ident '=' INT fieldOptions? ';' -> ^(FIELD ident qname INT label?)
	;

group
	: label 'group' ID '=' INT fieldOptions? '{' body* '}' -> ^(GROUP ID INT label body*)
	;

label
	: l=('required' | 'optional' | 'repeated') -> LABEL[$l]
	;

enumDecl
	: 'enum' ID '{' enumBody* '}' -> ^(ENUM ID enumBody*)
	;

enumBody
	: ident '=' signedInt fieldOptions? ';' -> ^(ITEM ident signedInt)
	| option ->
	| ';' ->
	;

extend
	: 'extend' qname '{' (field | ';')* '}' -> ^(EXTEND qname field*)
	;

option
	: 'option' optionName '=' constant ';'
	;

fieldOptions
	: '[' optionName '=' constant (',' optionName '=' constant)* ']'
	;

optionName
	: ('(' '.'? qname ')' | ident) ('.' ident)*
	;

constant
	: ident
	| signedInt
	| ('-' | '+')? FLOAT
	| STRING+
	;

range
	: INT ('to' (INT | 'max'))?
	;

signedInt
	: '-'? INT -> INT[$start, $text]
	;

qname
	: ID ('.' ID)* -> ID[$start, $text]
	;

/** A name that may also be one of the grammar's words, as proto field and option names can be. */
ident
	: t=(ID | 'syntax' | 'package' | 'import' | 'public' | 'weak' | 'option' | 'message' | 'enum'
		| 'extend' | 'extensions' | 'to' | 'max' | 'group' | 'required' | 'optional' | 'repeated') -> ID[$t]
	;

ID
	: ('a'..'z' | 'A'..'Z' | '_') ('a'..'z' | 'A'..'Z' | '0'..'9' | '_')*
	;

INT
	: '0' ('x' | 'X') ('0'..'9' | 'a'..'f' | 'A'..'F')+
	| DIGIT+
	;

FLOAT
	: DIGIT+ ('.' DIGIT* EXPONENT? | EXPONENT)
	;

STRING
	: '"' (~('"' | '\\' | '\n') | '\\' .)* '"'
	| '\'' (~('\'' | '\\' | '\n') | '\\' .)* '\''
	;

WS
	: (' ' | '\t' | '\r' | '\n' | '\f')+ { skip(); }
	;

COMMENT
	: '//' ~('\n' | '\r')* { skip(); }
	| '/*' (options { greedy = false; } : .)* '*/' { skip(); }
	;

fragment EXPONENT
	: ('e' | 'E') ('+' | '-')? DIGIT+
	;

fragment DIGIT
	: '0'..'9'
	;
