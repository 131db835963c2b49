/*
 * Empty base class that StoragePaths extends; it declares no members.
 */
package cyveza.config;

public class ConfigBase {
}
