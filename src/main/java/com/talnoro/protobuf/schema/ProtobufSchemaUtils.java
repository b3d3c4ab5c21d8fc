/*
 * Maps Protocol Buffer scalar type names to native types, lower-casing input first so INT32
 * matches int32. Names missing from the map, such as message or enum names, count as non-scalar
 * and pass through unchanged.
 */
package com.talnoro.protobuf.schema;

import com.talnoro.type.NativeTypes;
import com.talnoro.type.Type;
import com.google.protobuf.Descriptors;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ProtobufSchemaUtils {
    /**
     * Types are grouped by width only: every 32-bit integer variant maps to INT and every 64-bit
     * variant to LONG.
     */
    private static Map<String, Type> typeMap = Collections.unmodifiableMap(new HashMap<String, Type>() {{
        put("double", NativeTypes.DOUBLE.getInstance());
        put("float", NativeTypes.FLOAT.getInstance());
        put("int32", NativeTypes.INT.getInstance());
        put("int64", NativeTypes.LONG.getInstance());
        put("uint32", NativeTypes.INT.getInstance());
        put("uint64", NativeTypes.LONG.getInstance());
        put("sint32", NativeTypes.INT.getInstance());
        put("sint64", NativeTypes.LONG.getInstance());
        put("fixed32", NativeTypes.INT.getInstance());
        put("fixed64", NativeTypes.LONG.getInstance());
        put("sfixed32", NativeTypes.INT.getInstance());
        put("sfixed64", NativeTypes.LONG.getInstance());
        put("bool", NativeTypes.BOOLEAN.getInstance());
        put("string", NativeTypes.STRING.getInstance());
        put("bytes", NativeTypes.BYTE_ARRAY.getInstance());
    }});

    /**
     * Scalars become "#" plus the native type's name; any other name, such as foo.Bar, is returned
     * as is.
     */
    public static String mapProtoBufTypeToTesterType(String type) {
        return isScalar(type) ? "#" + find(type).getName() : type;
    }

    private static Type find(String type) {
        return typeMap.get(toLowerCase(type));
    }

    /**
     * A null type looks up null, which HashMap allows, so isScalar(null) is false.
     */
    private static String toLowerCase(String type) {
        return type == null ? null : type.toLowerCase();
    }

    public static Type mapScalarToType(String type) {
        return find(type);
    }

    public static boolean isScalar(String type) {
        if (find(type) != null) {
            return true;
        }

        return false;
    }

    /**
     * Upper-cases the name for valueOf; null throws NullPointerException and an unknown name
     * throws IllegalArgumentException.
     */
    public static Descriptors.FieldDescriptor.Type protobufTypeFromString(String type) {
        return Descriptors.FieldDescriptor.Type.valueOf(type.toUpperCase());
    }
}
