/*
 * Adds a ProtocolHeader extension, schemaCache, returning its schema() result.
 */
package serial.json

public fun ProtocolHeader.schemaCache(): SchemaCache = schema()
