/*
 * Constant table of resource base names under /anires, stored without file extensions and looked
 * up by index into paths.
 */
package unnamed;

public interface ResourcePaths {

    String[] paths = {
        "/anires/sonic2_haikei_00",
        "/anires/sonic2_haikei_01",
        "/anires/play00_1_bg",
        "/anires/sonic_s",
        "/anires/blue_bg",
        "/anires/play00_3_bg",
        "/anires/eggman_s",
        "/anires/black_bg",
        "/anires/shadow_alpha",
        "/anires/title_demo"
    };
}
