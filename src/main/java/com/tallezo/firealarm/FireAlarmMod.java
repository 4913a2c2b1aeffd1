/*
 * Registers the mod's blocks, block items, block-entity types, the camera feed entity type, menu
 * types, sound events and six creative tabs with Forge, then hooks up the common config, a
 * client-only config screen and networking when the mod is constructed. Each kind of object goes
 * through its own DeferredRegister under the MOD_ID namespace, and the public static fields hold
 * RegistryObject handles whose suppliers run later, when Forge fires the matching registry event.
 * Item, block-entity-type and tab suppliers call get() on block or item handles declared above
 * them, so they rely on those registries being filled before their own suppliers run. Static field
 * order also matters: the registers are declared first because the later field initializers call
 * register on them during class initialization.
 */
package com.tallezo.firealarm;

import com.mojang.logging.LogUtils;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.slf4j.Logger;

/**
 * Forge finds this class through the annotation and constructs it when the mod loads. The id given
 * here is MOD_ID itself, so the annotation and every registry namespace below always carry the
 * same string.
 */
@Mod(FireAlarmMod.MOD_ID)
public class FireAlarmMod {
    /**
     * Namespace for every DeferredRegister and every ResourceLocation built in this class.
     * Changing it changes every registry id the mod produces, for example firealarm:pipe would
     * become a different id.
     */
    public static final String MOD_ID = "firealarm";
    /**
     * Single slf4j logger from LogUtils.getLogger(), held public and static so any class can reach
     * it through FireAlarmMod.LOGGER.
     */
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Collects the block suppliers until the block registry event fires. It must stay declared
     * above the block fields: their initializers call BLOCKS.register while the class initializes,
     * and a register declared further down would still be null at that moment.
     */
    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, MOD_ID);
    /**
     * Same ordering rule as BLOCKS: blockItem reads ITEMS while the item fields initialize, so
     * this declaration has to come before the first item field.
     */
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MOD_ID);
    /**
     * Holds the block-entity-type suppliers. Each of those suppliers calls get() on block handles,
     * which only works once the block registry has been filled.
     */
    private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, MOD_ID);
    /**
     * Holds only the camera feed entity type in this class.
     */
    private static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, MOD_ID);
    /**
     * Holds every SoundEvent below, each keyed by the same name that it also uses as its
     * ResourceLocation path.
     */
    private static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, MOD_ID);
    /**
     * Created from the registry key Registries.f_279569_ rather than from a ForgeRegistries entry.
     * The CreativeModeTab type parameter ties it to that key, and the six tab fields near the end
     * register through it.
     */
    private static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, MOD_ID);
    /**
     * Holds the menu types, each built from a fromNetwork factory.
     */
    private static final DeferredRegister<MenuType<?>> MENU_TYPES = DeferredRegister.create(ForgeRegistries.MENU_TYPES, MOD_ID);

    /**
     * Every lighting alarm gets its own deviceProperties() chain plus a function of the block
     * state that returns 12 when the state's FireAlarmDeviceBlock.LIT value is true and 0 when it
     * is false. A lit fire_alarm therefore yields 12 and an unlit one 0. The lambda runs only when
     * the block is built inside the supplier, and that happens during registration, not when the
     * class loads.
     */
    public static final RegistryObject<Block> FIRE_ALARM = BLOCKS.register("fire_alarm", () ->
            new FireAlarmDeviceBlock(deviceProperties().m_60953_(state ->
                    state.m_61143_(FireAlarmDeviceBlock.LIT) ? 12 : 0)));
    /**
     * Uses the same LIT-to-12 function as the other alarm blocks, but it is the only block built
     * as SpectrAlertAdvanceFireAlarmBlock.
     */
    public static final RegistryObject<Block> SYSTEM_SENSOR_SPECTRALERT_ADVANCE = BLOCKS.register("system_sensor_spectralert_advance", () ->
            new SpectrAlertAdvanceFireAlarmBlock(deviceProperties().m_60953_(state ->
                    state.m_61143_(FireAlarmDeviceBlock.LIT) ? 12 : 0)));
    /**
     * The 9103 pair shows the naming split used below. The plain name is built as
     * StrobeOnlyFireAlarmBlock and the _horn name as FireAlarmDeviceBlock, while both keep the
     * LIT-to-12 function.
     */
    public static final RegistryObject<Block> SIMPLEX_4906_9103_TRUEALERT = BLOCKS.register("simplex_4906_9103_truealert", () ->
            new StrobeOnlyFireAlarmBlock(deviceProperties().m_60953_(state ->
                    state.m_61143_(FireAlarmDeviceBlock.LIT) ? 12 : 0)));
    public static final RegistryObject<Block> SIMPLEX_4906_9103_TRUEALERT_HORN = BLOCKS.register("simplex_4906_9103_truealert_horn", () ->
            new FireAlarmDeviceBlock(deviceProperties().m_60953_(state ->
                    state.m_61143_(FireAlarmDeviceBlock.LIT) ? 12 : 0)));
    /**
     * Built exactly like the 9103 horn. Only the registry name differs, since this model has no
     * strobe-only counterpart in this class.
     */
    public static final RegistryObject<Block> SIMPLEX_4906_9127_TRUEALERT_HORN = BLOCKS.register("simplex_4906_9127_truealert_horn", () ->
            new FireAlarmDeviceBlock(deviceProperties().m_60953_(state ->
                    state.m_61143_(FireAlarmDeviceBlock.LIT) ? 12 : 0)));
    /**
     * Ceiling variant of the split. The strobe is a CeilingStrobeOnlyFireAlarmBlock and its _horn
     * partner a CeilingFireAlarmBlock, and the two PC2R pairs that follow use the same two
     * classes.
     */
    public static final RegistryObject<Block> SIMPLEX_4906_9104_CEILING_MULTI_STROBE = BLOCKS.register("simplex_4906_9104_ceiling_multi_strobe", () ->
            new CeilingStrobeOnlyFireAlarmBlock(deviceProperties().m_60953_(state ->
                    state.m_61143_(FireAlarmDeviceBlock.LIT) ? 12 : 0)));
    public static final RegistryObject<Block> SIMPLEX_4906_9104_CEILING_MULTI_STROBE_HORN = BLOCKS.register("simplex_4906_9104_ceiling_multi_strobe_horn", () ->
            new CeilingFireAlarmBlock(deviceProperties().m_60953_(state ->
                    state.m_61143_(FireAlarmDeviceBlock.LIT) ? 12 : 0)));
    /**
     * The white and red PC2R entries are built the same way, so each colour differs from the other
     * only by its registry name.
     */
    public static final RegistryObject<Block> SYSTEM_SENSOR_PC2R_WHITE = BLOCKS.register("system_sensor_pc2r_white", () ->
            new CeilingStrobeOnlyFireAlarmBlock(deviceProperties().m_60953_(state ->
                    state.m_61143_(FireAlarmDeviceBlock.LIT) ? 12 : 0)));
    public static final RegistryObject<Block> SYSTEM_SENSOR_PC2R_WHITE_HORN = BLOCKS.register("system_sensor_pc2r_white_horn", () ->
            new CeilingFireAlarmBlock(deviceProperties().m_60953_(state ->
                    state.m_61143_(FireAlarmDeviceBlock.LIT) ? 12 : 0)));
    public static final RegistryObject<Block> SYSTEM_SENSOR_PC2R_RED = BLOCKS.register("system_sensor_pc2r_red", () ->
            new CeilingStrobeOnlyFireAlarmBlock(deviceProperties().m_60953_(state ->
                    state.m_61143_(FireAlarmDeviceBlock.LIT) ? 12 : 0)));
    public static final RegistryObject<Block> SYSTEM_SENSOR_PC2R_RED_HORN = BLOCKS.register("system_sensor_pc2r_red_horn", () ->
            new CeilingFireAlarmBlock(deviceProperties().m_60953_(state ->
                    state.m_61143_(FireAlarmDeviceBlock.LIT) ? 12 : 0)));
    /**
     * The wall vertical pair repeats the 9103 split: strobe-only class for the plain name,
     * FireAlarmDeviceBlock for the _horn name.
     */
    public static final RegistryObject<Block> SIMPLEX_4906_9104_WALL_VERTICAL_STROBE = BLOCKS.register("simplex_4906_9104_wall_vertical_strobe", () ->
            new StrobeOnlyFireAlarmBlock(deviceProperties().m_60953_(state ->
                    state.m_61143_(FireAlarmDeviceBlock.LIT) ? 12 : 0)));
    public static final RegistryObject<Block> SIMPLEX_4906_9104_WALL_VERTICAL_STROBE_HORN = BLOCKS.register("simplex_4906_9104_wall_vertical_strobe_horn", () ->
            new FireAlarmDeviceBlock(deviceProperties().m_60953_(state ->
                    state.m_61143_(FireAlarmDeviceBlock.LIT) ? 12 : 0)));
    /**
     * Devices that are not light sources take deviceProperties() unchanged, with no state function
     * attached.
     */
    public static final RegistryObject<Block> PULL_STATION = BLOCKS.register("pull_station", () ->
            new PullStationBlock(deviceProperties()));
    /**
     * Has its own NotifierNbg12LBlock class, yet it shares PULL_STATION_BLOCK_ENTITY with the
     * other pull stations.
     */
    public static final RegistryObject<Block> NOTIFIER_NBG_12L = BLOCKS.register("notifier_nbg_12l", () ->
            new NotifierNbg12LBlock(deviceProperties()));
    /**
     * Reuses PullStationBlock itself, so it differs from PULL_STATION only by registry name and is
     * listed under the same block-entity type.
     */
    public static final RegistryObject<Block> STI_WRP2_R_01_CL_CALL_POINT = BLOCKS.register("sti_wrp2_r_01_cl_call_point", () ->
            new PullStationBlock(deviceProperties()));
    /**
     * Has its own block class, but the block-entity type it is tied to below is
     * PULL_STATION_BLOCK_ENTITY, shared with the three other pull stations rather than a type of
     * its own.
     */
    public static final RegistryObject<Block> SPRINKLER_ACTIVATION_PULL_STATION = BLOCKS.register("sprinkler_activation_pull_station", () ->
            new SprinklerActivationPullStationBlock(deviceProperties()));
    /**
     * Registered as fire_alarm_panel but built from SafetyPanelBlock. Its block-entity type,
     * FIRE_ALARM_PANEL_BLOCK_ENTITY, likewise pairs the fire_alarm_panel id with
     * SafetyPanelBlockEntity.
     */
    public static final RegistryObject<Block> FIRE_ALARM_PANEL = BLOCKS.register("fire_alarm_panel", () ->
            new SafetyPanelBlock(deviceProperties()));
    /**
     * Only block listed under SMOKE_DETECTOR_BLOCK_ENTITY.
     */
    public static final RegistryObject<Block> SMOKE_DETECTOR = BLOCKS.register("smoke_detector", () ->
            new SmokeDetectorBlock(deviceProperties()));
    /**
     * SPRINKLER and CEILING_FACING_SPRINKLER differ in block class but share
     * SPRINKLER_BLOCK_ENTITY.
     */
    public static final RegistryObject<Block> SPRINKLER = BLOCKS.register("sprinkler", () ->
            new SprinklerBlock(deviceProperties()));
    public static final RegistryObject<Block> CEILING_FACING_SPRINKLER = BLOCKS.register("ceiling_facing_sprinkler", () ->
            new CeilingFacingSprinklerBlock(deviceProperties()));
    /**
     * Pipe family: plain and industrial straight pipes, turns and elbows, plus the adapter,
     * vertical and vertical shift pipes, each with its own class. None of these blocks is listed
     * in any block-entity type in this class.
     */
    public static final RegistryObject<Block> PIPE = BLOCKS.register("pipe", () ->
            new PipeBlock(deviceProperties()));
    public static final RegistryObject<Block> INDUSTRIAL_PIPE = BLOCKS.register("industrial_pipe", () ->
            new IndustrialPipeBlock(deviceProperties()));
    public static final RegistryObject<Block> VERTICAL_PIPE = BLOCKS.register("vertical_pipe", () ->
            new VerticalPipeBlock(deviceProperties()));
    public static final RegistryObject<Block> VERTICAL_SHIFT_PIPE = BLOCKS.register("vertical_shift_pipe", () ->
            new VerticalShiftPipeBlock(deviceProperties()));
    public static final RegistryObject<Block> PIPE_TURN = BLOCKS.register("pipe_turn", () ->
            new PipeTurnBlock(deviceProperties()));
    public static final RegistryObject<Block> INDUSTRIAL_PIPE_TURN = BLOCKS.register("industrial_pipe_turn", () ->
            new IndustrialPipeTurnBlock(deviceProperties()));
    public static final RegistryObject<Block> PIPE_ELBOW = BLOCKS.register("pipe_elbow", () ->
            new PipeElbowBlock(deviceProperties()));
    public static final RegistryObject<Block> INDUSTRIAL_PIPE_ELBOW = BLOCKS.register("industrial_pipe_elbow", () ->
            new IndustrialPipeElbowBlock(deviceProperties()));
    public static final RegistryObject<Block> PIPE_ADAPTER = BLOCKS.register("pipe_adapter", () ->
            new PipeAdapterBlock(deviceProperties()));
    /**
     * Unlike the two plain sprinklers, this one has a separate block-entity type,
     * PIPED_SPRINKLER_BLOCK_ENTITY.
     */
    public static final RegistryObject<Block> PIPED_SPRINKLER = BLOCKS.register("piped_sprinkler", () ->
            new PipedSprinklerBlock(deviceProperties()));
    /**
     * Paired one-to-one with WATER_TANK_BLOCK_ENTITY.
     */
    public static final RegistryObject<Block> WATER_TANK = BLOCKS.register("water_tank", () ->
            new WaterTankBlock(deviceProperties()));
    /**
     * A plain Block with the shared properties and no subclass, so it has no state function and no
     * block-entity type here. Its item still sits in the first creative tab.
     */
    public static final RegistryObject<Block> TEST_BLOCK = BLOCKS.register("test_block", () ->
            new Block(deviceProperties()));
    /**
     * Paired one-to-one with HEAT_DETECTOR_BLOCK_ENTITY.
     */
    public static final RegistryObject<Block> HEAT_DETECTOR = BLOCKS.register("heat_detector", () ->
            new HeatDetectorBlock(deviceProperties()));
    /**
     * Has both a block-entity type and a menu type, RANDOM_FIRE_STARTER_MENU, registered further
     * down.
     */
    public static final RegistryObject<Block> RANDOM_FIRE_STARTER = BLOCKS.register("random_fire_starter", () ->
            new RandomFireStarterBlock(deviceProperties()));
    /**
     * Also paired with a block-entity type and a menu type, POWER_BLOCK_MENU.
     */
    public static final RegistryObject<Block> POWER_BLOCK = BLOCKS.register("power_block", () ->
            new PowerBlock(deviceProperties()));
    /**
     * F_WATCH has a block-entity type below. F_WATCH_TOP, the next block, is a separate class with
     * none in this class.
     */
    public static final RegistryObject<Block> F_WATCH = BLOCKS.register("f_watch", () ->
            new FWatchBlock(deviceProperties()));
    public static final RegistryObject<Block> F_WATCH_TOP = BLOCKS.register("f_watch_top", () ->
            new FWatchTopBlock(deviceProperties()));
    /**
     * Paired with SPEAKER_BLOCK_ENTITY and SPEAKER_MENU.
     */
    public static final RegistryObject<Block> SPEAKER = BLOCKS.register("speaker", () ->
            new SpeakerBlock(deviceProperties()));
    /**
     * The emergency lights read EmergencyLightBlock.LIT rather than FireAlarmDeviceBlock.LIT,
     * giving 12 when lit and 0 when not. Red and white are built identically and share
     * EMERGENCY_LIGHT_BLOCK_ENTITY, so only the registry name tells them apart here.
     */
    public static final RegistryObject<Block> EMERGENCY_LIGHT_RED = BLOCKS.register("emergency_light_red", () ->
            new EmergencyLightBlock(deviceProperties().m_60953_(state ->
                    state.m_61143_(EmergencyLightBlock.LIT) ? 12 : 0)));
    public static final RegistryObject<Block> EMERGENCY_LIGHT_WHITE = BLOCKS.register("emergency_light_white", () ->
            new EmergencyLightBlock(deviceProperties().m_60953_(state ->
                    state.m_61143_(EmergencyLightBlock.LIT) ? 12 : 0)));
    /**
     * The EAS sounders with a state function use 15 rather than 12: a lit EAS_EATON_RSSB_24MCW_ALW
     * yields 15, an unlit one 0.
     */
    public static final RegistryObject<Block> EAS_EATON_RSSB_24MCW_ALW = BLOCKS.register("eas_eaton_rssb_24mcw_alw", () ->
            new EmergencyAlertAlarmBlock(deviceProperties().m_60953_(state ->
                    state.m_61143_(EmergencyAlertAlarmBlock.LIT) ? 15 : 0)));
    /**
     * The two MS190 sirens use the two-argument constructors with false and attach no state
     * function, so their properties are exactly deviceProperties(). The wall siren is an
     * EmergencyAlertAlarmBlock and the top siren, next line, an EmergencyAlertFloorAlarmBlock.
     */
    public static final RegistryObject<Block> EAS_MS190_MINI_SIREN_WALL = BLOCKS.register("eas_ms190_mini_siren_wall", () ->
            new EmergencyAlertAlarmBlock(deviceProperties(), false));
    public static final RegistryObject<Block> EAS_MS190_MINI_SIREN_TOP = BLOCKS.register("eas_ms190_mini_siren_top", () ->
            new EmergencyAlertFloorAlarmBlock(deviceProperties(), false));
    /**
     * Built the same way as EAS_EATON_RSSB_24MCW_ALW, with the same 15-when-lit function.
     */
    public static final RegistryObject<Block> EAS_BLUEPOINT_SBK_R = BLOCKS.register("eas_bluepoint_sbk_r", () ->
            new EmergencyAlertAlarmBlock(deviceProperties().m_60953_(state ->
                    state.m_61143_(EmergencyAlertAlarmBlock.LIT) ? 15 : 0)));
    /**
     * Built as EmergencyAlertCeilingAlarmBlock, while its state function reads
     * EmergencyAlertAlarmBlock.LIT and returns 15 when that value is true.
     */
    public static final RegistryObject<Block> EAS_BLUEPOINT_L_SERIES_CEILING_STROBE = BLOCKS.register("eas_bluepoint_l_series_ceiling_strobe", () ->
            new EmergencyAlertCeilingAlarmBlock(deviceProperties().m_60953_(state ->
                    state.m_61143_(EmergencyAlertAlarmBlock.LIT) ? 15 : 0)));
    /**
     * Despite the eas_ prefix, this is a FireAlarmDeviceBlock with the 12-when-lit function. It is
     * listed under FIRE_ALARM_BLOCK_ENTITY and placed in the alarms tab rather than the emergency
     * alert tab.
     */
    public static final RegistryObject<Block> EAS_WHEELOCK_MT_24_LSM = BLOCKS.register("eas_wheelock_mt_24_lsm", () ->
            new FireAlarmDeviceBlock(deviceProperties().m_60953_(state ->
                    state.m_61143_(FireAlarmDeviceBlock.LIT) ? 12 : 0)));
    /**
     * The three EAS manual stations share EmergencyAlertPullStationBlock and
     * EMERGENCY_ALERT_PULL_STATION_BLOCK_ENTITY, so they differ only by registry name.
     */
    public static final RegistryObject<Block> EAS_PULL_STATION = BLOCKS.register("eas_pull_station", () ->
            new EmergencyAlertPullStationBlock(deviceProperties()));
    public static final RegistryObject<Block> EAS_BLUEPOINT_NBG_12L = BLOCKS.register("eas_bluepoint_nbg_12l", () ->
            new EmergencyAlertPullStationBlock(deviceProperties()));
    public static final RegistryObject<Block> EAS_MICROM_MS_703U_EMERGENCY_MANUAL_STATION = BLOCKS
            .register("eas_microm_ms_703u_emergency_manual_station", () ->
                    new EmergencyAlertPullStationBlock(deviceProperties()));
    /**
     * Only block listed under EMERGENCY_ALERT_PANEL_BLOCK_ENTITY.
     */
    public static final RegistryObject<Block> EAS_FA_106R_PANEL = BLOCKS.register("eas_fa_106r_panel", () ->
            new EmergencyAlertPanelBlock(deviceProperties()));
    /**
     * Camera and camera viewer each have their own block-entity type. Three menu types below carry
     * camera_viewer in their ids: the viewer, its config and its password menu.
     */
    public static final RegistryObject<Block> CAMERA = BLOCKS.register("camera", () ->
            new CameraBlock(deviceProperties()));
    public static final RegistryObject<Block> CAMERA_VIEWER = BLOCKS.register("camera_viewer", () ->
            new CameraViewerBlock(deviceProperties()));
    /**
     * Entity type for CameraFeedEntity in MobCategory.MISC. The builder then receives 0.01f and
     * 0.01f, then 1, then Integer.MAX_VALUE, and finally the id string camera_feed, which matches
     * the registry name. Keep those two strings equal when renaming either one.
     */
    public static final RegistryObject<EntityType<CameraFeedEntity>> CAMERA_FEED_ENTITY = ENTITY_TYPES.register("camera_feed", () ->
            EntityType.Builder.<CameraFeedEntity>m_20704_(CameraFeedEntity::new, MobCategory.MISC)
                    .m_20699_(0.01f, 0.01f)
                    .m_20702_(1)
                    .m_20717_(Integer.MAX_VALUE)
                    .m_20712_("camera_feed"));
    /**
     * E-stop alarm reads EStopAlarmBlock.LIT and uses 10 rather than 12 or 15: lit gives 10, unlit
     * 0.
     */
    public static final RegistryObject<Block> E_STOP_ALARM = BLOCKS.register("e_stop_alarm", () ->
            new EStopAlarmBlock(deviceProperties().m_60953_(state ->
                    state.m_61143_(EStopAlarmBlock.LIT) ? 10 : 0)));
    /**
     * No block-entity type in this class lists the e-stop pull station.
     */
    public static final RegistryObject<Block> E_STOP_PULL_STATION = BLOCKS.register("e_stop_pull_station", () ->
            new EStopPullStationBlock(deviceProperties()));
    /**
     * The two e-link blocks share ELinkBlock and differ only by the boolean: true for
     * e_link_add_power, false for e_link_remove_power.
     */
    public static final RegistryObject<Block> E_LINK_ADD_POWER = BLOCKS.register("e_link_add_power", () ->
            new ELinkBlock(deviceProperties(), true));
    public static final RegistryObject<Block> E_LINK_REMOVE_POWER = BLOCKS.register("e_link_remove_power", () ->
            new ELinkBlock(deviceProperties(), false));
    /**
     * E_STOP_PANEL has no block-entity type here, while E_STOP_STATUS_PANEL just below does.
     */
    public static final RegistryObject<Block> E_STOP_PANEL = BLOCKS.register("e_stop_panel", () ->
            new EStopPanelBlock(deviceProperties()));
    public static final RegistryObject<Block> E_STOP_STATUS_PANEL = BLOCKS.register("e_stop_status_panel", () ->
            new EStopStatusPanelBlock(deviceProperties()));
    /**
     * Paired with ENTITY_DETECTOR_BLOCK_ENTITY and ENTITY_DETECTOR_MENU.
     */
    public static final RegistryObject<Block> ENTITY_DETECTOR = BLOCKS.register("entity_detector", () ->
            new EntityDetectorBlock(deviceProperties()));
    /**
     * Only block that chains a second m_60918_ call, passing SoundType.f_56736_, after the one
     * already made with SoundType.f_56743_ inside deviceProperties(). No block-entity type lists
     * it.
     */
    public static final RegistryObject<Block> FIRE_ALARM_CRAFTING_TABLE = BLOCKS.register("fire_alarm_crafting_table", () ->
            new FireAlarmCraftingTableBlock(deviceProperties().m_60918_(SoundType.f_56736_)));

    /**
     * Each block gets a BlockItem through blockItem under the same name as its block. The name and
     * the block handle are passed separately, so a mismatched pair would give the item an id that
     * differs from its block's. All 61 items defined here also appear in exactly one creative tab.
     */
    public static final RegistryObject<Item> FIRE_ALARM_ITEM = blockItem("fire_alarm", FIRE_ALARM);
    public static final RegistryObject<Item> SYSTEM_SENSOR_SPECTRALERT_ADVANCE_ITEM = blockItem("system_sensor_spectralert_advance", SYSTEM_SENSOR_SPECTRALERT_ADVANCE);
    public static final RegistryObject<Item> SIMPLEX_4906_9103_TRUEALERT_ITEM = blockItem("simplex_4906_9103_truealert", SIMPLEX_4906_9103_TRUEALERT);
    public static final RegistryObject<Item> SIMPLEX_4906_9103_TRUEALERT_HORN_ITEM = blockItem("simplex_4906_9103_truealert_horn", SIMPLEX_4906_9103_TRUEALERT_HORN);
    public static final RegistryObject<Item> SIMPLEX_4906_9127_TRUEALERT_HORN_ITEM = blockItem("simplex_4906_9127_truealert_horn", SIMPLEX_4906_9127_TRUEALERT_HORN);
    public static final RegistryObject<Item> SIMPLEX_4906_9104_CEILING_MULTI_STROBE_ITEM = blockItem("simplex_4906_9104_ceiling_multi_strobe", SIMPLEX_4906_9104_CEILING_MULTI_STROBE);
    public static final RegistryObject<Item> SIMPLEX_4906_9104_CEILING_MULTI_STROBE_HORN_ITEM = blockItem(
            "simplex_4906_9104_ceiling_multi_strobe_horn", SIMPLEX_4906_9104_CEILING_MULTI_STROBE_HORN);
    public static final RegistryObject<Item> SYSTEM_SENSOR_PC2R_WHITE_ITEM = blockItem("system_sensor_pc2r_white", SYSTEM_SENSOR_PC2R_WHITE);
    public static final RegistryObject<Item> SYSTEM_SENSOR_PC2R_WHITE_HORN_ITEM = blockItem("system_sensor_pc2r_white_horn", SYSTEM_SENSOR_PC2R_WHITE_HORN);
    public static final RegistryObject<Item> SYSTEM_SENSOR_PC2R_RED_ITEM = blockItem("system_sensor_pc2r_red", SYSTEM_SENSOR_PC2R_RED);
    public static final RegistryObject<Item> SYSTEM_SENSOR_PC2R_RED_HORN_ITEM = blockItem("system_sensor_pc2r_red_horn", SYSTEM_SENSOR_PC2R_RED_HORN);
    public static final RegistryObject<Item> SIMPLEX_4906_9104_WALL_VERTICAL_STROBE_ITEM = blockItem(
            "simplex_4906_9104_wall_vertical_strobe", SIMPLEX_4906_9104_WALL_VERTICAL_STROBE);
    public static final RegistryObject<Item> SIMPLEX_4906_9104_WALL_VERTICAL_STROBE_HORN_ITEM = blockItem(
            "simplex_4906_9104_wall_vertical_strobe_horn", SIMPLEX_4906_9104_WALL_VERTICAL_STROBE_HORN);
    public static final RegistryObject<Item> PULL_STATION_ITEM = blockItem("pull_station", PULL_STATION);
    public static final RegistryObject<Item> NOTIFIER_NBG_12L_ITEM = blockItem("notifier_nbg_12l", NOTIFIER_NBG_12L);
    public static final RegistryObject<Item> STI_WRP2_R_01_CL_CALL_POINT_ITEM = blockItem("sti_wrp2_r_01_cl_call_point", STI_WRP2_R_01_CL_CALL_POINT);
    public static final RegistryObject<Item> SPRINKLER_ACTIVATION_PULL_STATION_ITEM = blockItem("sprinkler_activation_pull_station", SPRINKLER_ACTIVATION_PULL_STATION);
    public static final RegistryObject<Item> FIRE_ALARM_PANEL_ITEM = blockItem("fire_alarm_panel", FIRE_ALARM_PANEL);
    public static final RegistryObject<Item> SMOKE_DETECTOR_ITEM = blockItem("smoke_detector", SMOKE_DETECTOR);
    public static final RegistryObject<Item> SPRINKLER_ITEM = blockItem("sprinkler", SPRINKLER);
    public static final RegistryObject<Item> CEILING_FACING_SPRINKLER_ITEM = blockItem("ceiling_facing_sprinkler", CEILING_FACING_SPRINKLER);
    public static final RegistryObject<Item> PIPE_ITEM = blockItem("pipe", PIPE);
    public static final RegistryObject<Item> INDUSTRIAL_PIPE_ITEM = blockItem("industrial_pipe", INDUSTRIAL_PIPE);
    public static final RegistryObject<Item> VERTICAL_PIPE_ITEM = blockItem("vertical_pipe", VERTICAL_PIPE);
    public static final RegistryObject<Item> VERTICAL_SHIFT_PIPE_ITEM = blockItem("vertical_shift_pipe", VERTICAL_SHIFT_PIPE);
    public static final RegistryObject<Item> PIPE_TURN_ITEM = blockItem("pipe_turn", PIPE_TURN);
    public static final RegistryObject<Item> INDUSTRIAL_PIPE_TURN_ITEM = blockItem("industrial_pipe_turn", INDUSTRIAL_PIPE_TURN);
    public static final RegistryObject<Item> PIPE_ELBOW_ITEM = blockItem("pipe_elbow", PIPE_ELBOW);
    public static final RegistryObject<Item> INDUSTRIAL_PIPE_ELBOW_ITEM = blockItem("industrial_pipe_elbow", INDUSTRIAL_PIPE_ELBOW);
    public static final RegistryObject<Item> PIPE_ADAPTER_ITEM = blockItem("pipe_adapter", PIPE_ADAPTER);
    public static final RegistryObject<Item> PIPED_SPRINKLER_ITEM = blockItem("piped_sprinkler", PIPED_SPRINKLER);
    public static final RegistryObject<Item> WATER_TANK_ITEM = blockItem("water_tank", WATER_TANK);
    /**
     * The test block still gets an item, listed in the first creative tab.
     */
    public static final RegistryObject<Item> TEST_BLOCK_ITEM = blockItem("test_block", TEST_BLOCK);
    public static final RegistryObject<Item> HEAT_DETECTOR_ITEM = blockItem("heat_detector", HEAT_DETECTOR);
    public static final RegistryObject<Item> RANDOM_FIRE_STARTER_ITEM = blockItem("random_fire_starter", RANDOM_FIRE_STARTER);
    public static final RegistryObject<Item> POWER_BLOCK_ITEM = blockItem("power_block", POWER_BLOCK);
    public static final RegistryObject<Item> F_WATCH_ITEM = blockItem("f_watch", F_WATCH);
    public static final RegistryObject<Item> F_WATCH_TOP_ITEM = blockItem("f_watch_top", F_WATCH_TOP);
    public static final RegistryObject<Item> SPEAKER_ITEM = blockItem("speaker", SPEAKER);
    public static final RegistryObject<Item> EMERGENCY_LIGHT_RED_ITEM = blockItem("emergency_light_red", EMERGENCY_LIGHT_RED);
    public static final RegistryObject<Item> EMERGENCY_LIGHT_WHITE_ITEM = blockItem("emergency_light_white", EMERGENCY_LIGHT_WHITE);
    public static final RegistryObject<Item> EAS_EATON_RSSB_24MCW_ALW_ITEM = blockItem("eas_eaton_rssb_24mcw_alw", EAS_EATON_RSSB_24MCW_ALW);
    public static final RegistryObject<Item> EAS_MS190_MINI_SIREN_WALL_ITEM = blockItem("eas_ms190_mini_siren_wall", EAS_MS190_MINI_SIREN_WALL);
    public static final RegistryObject<Item> EAS_MS190_MINI_SIREN_TOP_ITEM = blockItem("eas_ms190_mini_siren_top", EAS_MS190_MINI_SIREN_TOP);
    public static final RegistryObject<Item> EAS_BLUEPOINT_SBK_R_ITEM = blockItem("eas_bluepoint_sbk_r", EAS_BLUEPOINT_SBK_R);
    public static final RegistryObject<Item> EAS_BLUEPOINT_L_SERIES_CEILING_STROBE_ITEM = blockItem(
            "eas_bluepoint_l_series_ceiling_strobe", EAS_BLUEPOINT_L_SERIES_CEILING_STROBE);
    /**
     * Grouped with the fire alarm items rather than the other eas_ items, matching its block
     * class.
     */
    public static final RegistryObject<Item> EAS_WHEELOCK_MT_24_LSM_ITEM = blockItem("eas_wheelock_mt_24_lsm", EAS_WHEELOCK_MT_24_LSM);
    public static final RegistryObject<Item> EAS_PULL_STATION_ITEM = blockItem("eas_pull_station", EAS_PULL_STATION);
    public static final RegistryObject<Item> EAS_BLUEPOINT_NBG_12L_ITEM = blockItem("eas_bluepoint_nbg_12l", EAS_BLUEPOINT_NBG_12L);
    public static final RegistryObject<Item> EAS_MICROM_MS_703U_EMERGENCY_MANUAL_STATION_ITEM = blockItem(
            "eas_microm_ms_703u_emergency_manual_station", EAS_MICROM_MS_703U_EMERGENCY_MANUAL_STATION);
    public static final RegistryObject<Item> EAS_FA_106R_PANEL_ITEM = blockItem("eas_fa_106r_panel", EAS_FA_106R_PANEL);
    public static final RegistryObject<Item> CAMERA_ITEM = blockItem("camera", CAMERA);
    public static final RegistryObject<Item> CAMERA_VIEWER_ITEM = blockItem("camera_viewer", CAMERA_VIEWER);
    public static final RegistryObject<Item> E_STOP_ALARM_ITEM = blockItem("e_stop_alarm", E_STOP_ALARM);
    public static final RegistryObject<Item> E_STOP_PULL_STATION_ITEM = blockItem("e_stop_pull_station", E_STOP_PULL_STATION);
    public static final RegistryObject<Item> E_LINK_ADD_POWER_ITEM = blockItem("e_link_add_power", E_LINK_ADD_POWER);
    public static final RegistryObject<Item> E_LINK_REMOVE_POWER_ITEM = blockItem("e_link_remove_power", E_LINK_REMOVE_POWER);
    public static final RegistryObject<Item> E_STOP_PANEL_ITEM = blockItem("e_stop_panel", E_STOP_PANEL);
    public static final RegistryObject<Item> E_STOP_STATUS_PANEL_ITEM = blockItem("e_stop_status_panel", E_STOP_STATUS_PANEL);
    public static final RegistryObject<Item> ENTITY_DETECTOR_ITEM = blockItem("entity_detector", ENTITY_DETECTOR);
    /**
     * Last item field; its block is the crafting table, whose item opens the first tab's list
     * after the panel.
     */
    public static final RegistryObject<Item> FIRE_ALARM_CRAFTING_TABLE_ITEM = blockItem("fire_alarm_crafting_table", FIRE_ALARM_CRAFTING_TABLE);

    /**
     * The supplier runs during the block-entity-type registry event, after blocks are registered,
     * so the get() calls resolve. Called during class initialization instead, they would fail,
     * because no block exists yet. The blocks after the factory are the fourteen alarm blocks, the
     * same fourteen listed in the alarms tab. Every builder in this class ends with
     * m_58966_(null).
     */
    public static final RegistryObject<BlockEntityType<FireAlarmBlockEntity>> FIRE_ALARM_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("fire_alarm", () -> BlockEntityType.Builder.m_155273_(FireAlarmBlockEntity::new,
                            FIRE_ALARM.get(), SYSTEM_SENSOR_SPECTRALERT_ADVANCE.get(), SIMPLEX_4906_9103_TRUEALERT.get(),
                            SIMPLEX_4906_9103_TRUEALERT_HORN.get(), SIMPLEX_4906_9127_TRUEALERT_HORN.get(),
                            SIMPLEX_4906_9104_CEILING_MULTI_STROBE.get(), SIMPLEX_4906_9104_CEILING_MULTI_STROBE_HORN.get(),
                            SYSTEM_SENSOR_PC2R_WHITE.get(), SYSTEM_SENSOR_PC2R_WHITE_HORN.get(),
                            SYSTEM_SENSOR_PC2R_RED.get(), SYSTEM_SENSOR_PC2R_RED_HORN.get(),
                            SIMPLEX_4906_9104_WALL_VERTICAL_STROBE.get(), SIMPLEX_4906_9104_WALL_VERTICAL_STROBE_HORN.get(),
                            EAS_WHEELOCK_MT_24_LSM.get())
                    .m_58966_(null));
    /**
     * Four pull stations across three block classes share this one type, including the sprinkler
     * activation pull station.
     */
    public static final RegistryObject<BlockEntityType<PullStationBlockEntity>> PULL_STATION_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("pull_station", () -> BlockEntityType.Builder.m_155273_(PullStationBlockEntity::new,
                    PULL_STATION.get(), NOTIFIER_NBG_12L.get(), STI_WRP2_R_01_CL_CALL_POINT.get(), SPRINKLER_ACTIVATION_PULL_STATION.get())
                    .m_58966_(null));
    /**
     * Single-block types follow. Each ties one factory to one block, so adding a second block of
     * the same kind means adding it to the list here.
     */
    public static final RegistryObject<BlockEntityType<SmokeDetectorBlockEntity>> SMOKE_DETECTOR_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("smoke_detector", () -> BlockEntityType.Builder.m_155273_(SmokeDetectorBlockEntity::new,
                    SMOKE_DETECTOR.get())
                    .m_58966_(null));
    /**
     * Two sprinkler classes, one block-entity type.
     */
    public static final RegistryObject<BlockEntityType<SprinklerBlockEntity>> SPRINKLER_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("sprinkler", () -> BlockEntityType.Builder.m_155273_(SprinklerBlockEntity::new,
                    SPRINKLER.get(), CEILING_FACING_SPRINKLER.get())
                    .m_58966_(null));
    /**
     * Kept separate from SPRINKLER_BLOCK_ENTITY with its own PipedSprinklerBlockEntity factory.
     */
    public static final RegistryObject<BlockEntityType<PipedSprinklerBlockEntity>> PIPED_SPRINKLER_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("piped_sprinkler", () -> BlockEntityType.Builder.m_155273_(PipedSprinklerBlockEntity::new,
                    PIPED_SPRINKLER.get())
                    .m_58966_(null));
    public static final RegistryObject<BlockEntityType<WaterTankBlockEntity>> WATER_TANK_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("water_tank", () -> BlockEntityType.Builder.m_155273_(WaterTankBlockEntity::new,
                    WATER_TANK.get())
                    .m_58966_(null));
    public static final RegistryObject<BlockEntityType<HeatDetectorBlockEntity>> HEAT_DETECTOR_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("heat_detector", () -> BlockEntityType.Builder.m_155273_(HeatDetectorBlockEntity::new,
                    HEAT_DETECTOR.get())
                    .m_58966_(null));
    public static final RegistryObject<BlockEntityType<RandomFireStarterBlockEntity>> RANDOM_FIRE_STARTER_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("random_fire_starter", () -> BlockEntityType.Builder.m_155273_(RandomFireStarterBlockEntity::new,
                    RANDOM_FIRE_STARTER.get())
                    .m_58966_(null));
    /**
     * The field name repeats BLOCK, but the registry id is simply power_block.
     */
    public static final RegistryObject<BlockEntityType<PowerBlockEntity>> POWER_BLOCK_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("power_block", () -> BlockEntityType.Builder.m_155273_(PowerBlockEntity::new,
                    POWER_BLOCK.get())
                    .m_58966_(null));
    public static final RegistryObject<BlockEntityType<FWatchBlockEntity>> F_WATCH_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("f_watch", () -> BlockEntityType.Builder.m_155273_(FWatchBlockEntity::new,
                    F_WATCH.get())
                    .m_58966_(null));
    public static final RegistryObject<BlockEntityType<SpeakerBlockEntity>> SPEAKER_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("speaker", () -> BlockEntityType.Builder.m_155273_(SpeakerBlockEntity::new,
                    SPEAKER.get())
                    .m_58966_(null));
    /**
     * Registered under fire_alarm_panel with the SafetyPanelBlockEntity factory, and only
     * FIRE_ALARM_PANEL is listed.
     */
    public static final RegistryObject<BlockEntityType<SafetyPanelBlockEntity>> FIRE_ALARM_PANEL_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("fire_alarm_panel", () -> BlockEntityType.Builder.m_155273_(SafetyPanelBlockEntity::new,
                    FIRE_ALARM_PANEL.get())
                    .m_58966_(null));
    /**
     * Both emergency light colours share this type.
     */
    public static final RegistryObject<BlockEntityType<EmergencyLightBlockEntity>> EMERGENCY_LIGHT_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("emergency_light", () -> BlockEntityType.Builder.m_155273_(EmergencyLightBlockEntity::new,
                    EMERGENCY_LIGHT_RED.get(), EMERGENCY_LIGHT_WHITE.get())
                    .m_58966_(null));
    /**
     * Only the e-stop alarm is listed; the other e-stop blocks except the status panel have no
     * type here.
     */
    public static final RegistryObject<BlockEntityType<EStopAlarmBlockEntity>> E_STOP_ALARM_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("e_stop_alarm", () -> BlockEntityType.Builder.m_155273_(EStopAlarmBlockEntity::new,
                    E_STOP_ALARM.get())
                    .m_58966_(null));
    /**
     * Covers five EAS sounders across three block classes: the EATON unit, both MS190 sirens, the
     * SBK-R and the ceiling strobe. EAS_WHEELOCK_MT_24_LSM is not among them.
     */
    public static final RegistryObject<BlockEntityType<EmergencyAlertAlarmBlockEntity>> EMERGENCY_ALERT_ALARM_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("emergency_alert_alarm", () -> BlockEntityType.Builder.m_155273_(EmergencyAlertAlarmBlockEntity::new,
                            EAS_EATON_RSSB_24MCW_ALW.get(), EAS_MS190_MINI_SIREN_WALL.get(), EAS_MS190_MINI_SIREN_TOP.get(),
                            EAS_BLUEPOINT_SBK_R.get(), EAS_BLUEPOINT_L_SERIES_CEILING_STROBE.get())
                    .m_58966_(null));
    /**
     * The three EAS manual stations.
     */
    public static final RegistryObject<BlockEntityType<EmergencyAlertPullStationBlockEntity>> EMERGENCY_ALERT_PULL_STATION_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("emergency_alert_pull_station", () -> BlockEntityType.Builder.m_155273_(EmergencyAlertPullStationBlockEntity::new,
                            EAS_PULL_STATION.get(), EAS_BLUEPOINT_NBG_12L.get(), EAS_MICROM_MS_703U_EMERGENCY_MANUAL_STATION.get())
                    .m_58966_(null));
    public static final RegistryObject<BlockEntityType<EmergencyAlertPanelBlockEntity>> EMERGENCY_ALERT_PANEL_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("emergency_alert_panel", () -> BlockEntityType.Builder.m_155273_(EmergencyAlertPanelBlockEntity::new,
                    EAS_FA_106R_PANEL.get())
                    .m_58966_(null));
    /**
     * One type each for the camera and the viewer.
     */
    public static final RegistryObject<BlockEntityType<CameraBlockEntity>> CAMERA_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("camera", () -> BlockEntityType.Builder.m_155273_(CameraBlockEntity::new,
                    CAMERA.get())
                    .m_58966_(null));
    public static final RegistryObject<BlockEntityType<CameraViewerBlockEntity>> CAMERA_VIEWER_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("camera_viewer", () -> BlockEntityType.Builder.m_155273_(CameraViewerBlockEntity::new,
                    CAMERA_VIEWER.get())
                    .m_58966_(null));
    /**
     * Only the status panel is listed.
     */
    public static final RegistryObject<BlockEntityType<EStopStatusPanelBlockEntity>> E_STOP_STATUS_PANEL_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("e_stop_status_panel", () -> BlockEntityType.Builder.m_155273_(EStopStatusPanelBlockEntity::new,
                    E_STOP_STATUS_PANEL.get())
                    .m_58966_(null));
    /**
     * Only the entity detector is listed.
     */
    public static final RegistryObject<BlockEntityType<EntityDetectorBlockEntity>> ENTITY_DETECTOR_BLOCK_ENTITY =
            BLOCK_ENTITY_TYPES.register("entity_detector", () -> BlockEntityType.Builder.m_155273_(EntityDetectorBlockEntity::new,
                    ENTITY_DETECTOR.get())
                    .m_58966_(null));

    /**
     * Each menu type comes from IForgeMenuType.create with a fromNetwork factory. On the client,
     * that factory rebuilds the menu from the window id, the player inventory and the extra buffer
     * the server sent, so whatever fromNetwork reads must match, in order, what the server writes
     * when it opens the menu.
     */
    public static final RegistryObject<MenuType<EntityDetectorMenu>> ENTITY_DETECTOR_MENU = MENU_TYPES.register("entity_detector",
            () -> IForgeMenuType.create(EntityDetectorMenu::fromNetwork));
    public static final RegistryObject<MenuType<RandomFireStarterMenu>> RANDOM_FIRE_STARTER_MENU = MENU_TYPES.register("random_fire_starter",
            () -> IForgeMenuType.create(RandomFireStarterMenu::fromNetwork));
    public static final RegistryObject<MenuType<PowerBlockMenu>> POWER_BLOCK_MENU = MENU_TYPES.register("power_block",
            () -> IForgeMenuType.create(PowerBlockMenu::fromNetwork));
    /**
     * Id sprinkler_name; no block or block-entity field here shares that name.
     */
    public static final RegistryObject<MenuType<SprinklerNameMenu>> SPRINKLER_NAME_MENU = MENU_TYPES.register("sprinkler_name",
            () -> IForgeMenuType.create(SprinklerNameMenu::fromNetwork));
    public static final RegistryObject<MenuType<FireAlarmPanelMenu>> FIRE_ALARM_PANEL_MENU = MENU_TYPES.register("fire_alarm_panel",
            () -> IForgeMenuType.create(FireAlarmPanelMenu::fromNetwork));
    public static final RegistryObject<MenuType<SpeakerMenu>> SPEAKER_MENU = MENU_TYPES.register("speaker",
            () -> IForgeMenuType.create(SpeakerMenu::fromNetwork));
    /**
     * Id fire_alarm_sound, separate from the emergency alert sound menu below.
     */
    public static final RegistryObject<MenuType<FireAlarmSoundMenu>> FIRE_ALARM_SOUND_MENU = MENU_TYPES.register("fire_alarm_sound",
            () -> IForgeMenuType.create(FireAlarmSoundMenu::fromNetwork));
    public static final RegistryObject<MenuType<EmergencyLightMenu>> EMERGENCY_LIGHT_MENU = MENU_TYPES.register("emergency_light",
            () -> IForgeMenuType.create(EmergencyLightMenu::fromNetwork));
    /**
     * Id fire_alarm_crafting, while the crafting table block is registered as
     * fire_alarm_crafting_table, so the two ids differ.
     */
    public static final RegistryObject<MenuType<FireAlarmCraftingMenu>> FIRE_ALARM_CRAFTING_MENU = MENU_TYPES.register("fire_alarm_crafting",
            () -> IForgeMenuType.create(FireAlarmCraftingMenu::fromNetwork));
    public static final RegistryObject<MenuType<EmergencyAlertSoundMenu>> EMERGENCY_ALERT_SOUND_MENU = MENU_TYPES.register("emergency_alert_sound",
            () -> IForgeMenuType.create(EmergencyAlertSoundMenu::fromNetwork));
    /**
     * Id group_config; no block here is named after it.
     */
    public static final RegistryObject<MenuType<GroupConfigMenu>> GROUP_CONFIG_MENU = MENU_TYPES.register("group_config",
            () -> IForgeMenuType.create(GroupConfigMenu::fromNetwork));
    public static final RegistryObject<MenuType<SprinklerActivationPullStationMenu>> SPRINKLER_ACTIVATION_PULL_STATION_MENU =
            MENU_TYPES.register("sprinkler_activation_pull_station", () -> IForgeMenuType.create(SprinklerActivationPullStationMenu::fromNetwork));
    /**
     * The three camera_viewer menus follow in a row: viewer, config and password.
     */
    public static final RegistryObject<MenuType<CameraViewerMenu>> CAMERA_VIEWER_MENU = MENU_TYPES.register("camera_viewer",
            () -> IForgeMenuType.create(CameraViewerMenu::fromNetwork));
    public static final RegistryObject<MenuType<CameraViewerConfigMenu>> CAMERA_VIEWER_CONFIG_MENU = MENU_TYPES.register("camera_viewer_config",
            () -> IForgeMenuType.create(CameraViewerConfigMenu::fromNetwork));
    public static final RegistryObject<MenuType<CameraViewerPasswordMenu>> CAMERA_VIEWER_PASSWORD_MENU = MENU_TYPES.register("camera_viewer_password",
            () -> IForgeMenuType.create(CameraViewerPasswordMenu::fromNetwork));
    /**
     * Last menu type, id alarm_flash_pattern.
     */
    public static final RegistryObject<MenuType<AlarmFlashPatternMenu>> ALARM_FLASH_PATTERN_MENU = MENU_TYPES.register("alarm_flash_pattern",
            () -> IForgeMenuType.create(AlarmFlashPatternMenu::fromNetwork));

    /**
     * Each sound event uses one string twice: as its registry name and as the path of the
     * ResourceLocation given to SoundEvent.m_262824_. Changing only one of the two makes them name
     * different ids. Ten fire alarm events follow: fire_alarm, then fire_alarm_2 through
     * fire_alarm_10.
     */
    public static final RegistryObject<SoundEvent> FIRE_ALARM_SOUND = SOUND_EVENTS.register("fire_alarm",
            () -> SoundEvent.m_262824_(new ResourceLocation(MOD_ID, "fire_alarm")));
    public static final RegistryObject<SoundEvent> FIRE_ALARM_2_SOUND = SOUND_EVENTS.register("fire_alarm_2",
            () -> SoundEvent.m_262824_(new ResourceLocation(MOD_ID, "fire_alarm_2")));
    public static final RegistryObject<SoundEvent> FIRE_ALARM_3_SOUND = SOUND_EVENTS.register("fire_alarm_3",
            () -> SoundEvent.m_262824_(new ResourceLocation(MOD_ID, "fire_alarm_3")));
    public static final RegistryObject<SoundEvent> FIRE_ALARM_4_SOUND = SOUND_EVENTS.register("fire_alarm_4",
            () -> SoundEvent.m_262824_(new ResourceLocation(MOD_ID, "fire_alarm_4")));
    public static final RegistryObject<SoundEvent> FIRE_ALARM_5_SOUND = SOUND_EVENTS.register("fire_alarm_5",
            () -> SoundEvent.m_262824_(new ResourceLocation(MOD_ID, "fire_alarm_5")));
    public static final RegistryObject<SoundEvent> FIRE_ALARM_6_SOUND = SOUND_EVENTS.register("fire_alarm_6",
            () -> SoundEvent.m_262824_(new ResourceLocation(MOD_ID, "fire_alarm_6")));
    public static final RegistryObject<SoundEvent> FIRE_ALARM_7_SOUND = SOUND_EVENTS.register("fire_alarm_7",
            () -> SoundEvent.m_262824_(new ResourceLocation(MOD_ID, "fire_alarm_7")));
    public static final RegistryObject<SoundEvent> FIRE_ALARM_8_SOUND = SOUND_EVENTS.register("fire_alarm_8",
            () -> SoundEvent.m_262824_(new ResourceLocation(MOD_ID, "fire_alarm_8")));
    public static final RegistryObject<SoundEvent> FIRE_ALARM_9_SOUND = SOUND_EVENTS.register("fire_alarm_9",
            () -> SoundEvent.m_262824_(new ResourceLocation(MOD_ID, "fire_alarm_9")));
    public static final RegistryObject<SoundEvent> FIRE_ALARM_10_SOUND = SOUND_EVENTS.register("fire_alarm_10",
            () -> SoundEvent.m_262824_(new ResourceLocation(MOD_ID, "fire_alarm_10")));
    /**
     * E-stop and panel sounds, each a single event.
     */
    public static final RegistryObject<SoundEvent> E_STOP_ALARM_SOUND = SOUND_EVENTS.register("e_stop_alarm",
            () -> SoundEvent.m_262824_(new ResourceLocation(MOD_ID, "e_stop_alarm")));
    public static final RegistryObject<SoundEvent> PANEL_ALARM_SOUND = SOUND_EVENTS.register("panel_alarm",
            () -> SoundEvent.m_262824_(new ResourceLocation(MOD_ID, "panel_alarm")));
    /**
     * Two pull station sounds, pull_station and pull_station_9004.
     */
    public static final RegistryObject<SoundEvent> PULL_STATION_SOUND = SOUND_EVENTS.register("pull_station",
            () -> SoundEvent.m_262824_(new ResourceLocation(MOD_ID, "pull_station")));
    public static final RegistryObject<SoundEvent> PULL_STATION_9004_SOUND = SOUND_EVENTS.register("pull_station_9004",
            () -> SoundEvent.m_262824_(new ResourceLocation(MOD_ID, "pull_station_9004")));
    /**
     * Three plant events, windup, alarm and winddown, registered as separate sounds.
     */
    public static final RegistryObject<SoundEvent> EAS_PLANT_WINDUP_SOUND = SOUND_EVENTS.register("eas_plant_windup",
            () -> SoundEvent.m_262824_(new ResourceLocation(MOD_ID, "eas_plant_windup")));
    public static final RegistryObject<SoundEvent> EAS_PLANT_ALARM_SOUND = SOUND_EVENTS.register("eas_plant_alarm",
            () -> SoundEvent.m_262824_(new ResourceLocation(MOD_ID, "eas_plant_alarm")));
    public static final RegistryObject<SoundEvent> EAS_PLANT_WINDDOWN_SOUND = SOUND_EVENTS.register("eas_plant_winddown",
            () -> SoundEvent.m_262824_(new ResourceLocation(MOD_ID, "eas_plant_winddown")));
    /**
     * Two lockdown events, numbered 1 and 2.
     */
    public static final RegistryObject<SoundEvent> EAS_LOCKDOWN_ALARM_1_SOUND = SOUND_EVENTS.register("eas_lockdown_alarm_1",
            () -> SoundEvent.m_262824_(new ResourceLocation(MOD_ID, "eas_lockdown_alarm_1")));
    public static final RegistryObject<SoundEvent> EAS_LOCKDOWN_ALARM_2_SOUND = SOUND_EVENTS.register("eas_lockdown_alarm_2",
            () -> SoundEvent.m_262824_(new ResourceLocation(MOD_ID, "eas_lockdown_alarm_2")));
    public static final RegistryObject<SoundEvent> EAS_ALTERNATE_WAIL_SOUND = SOUND_EVENTS.register("eas_alternate_wail",
            () -> SoundEvent.m_262824_(new ResourceLocation(MOD_ID, "eas_alternate_wail")));
    /**
     * Single chlorine and evacuation events, each numbered 1.
     */
    public static final RegistryObject<SoundEvent> EAS_CHLORINE_ALARM_1_SOUND = SOUND_EVENTS.register("eas_chlorine_alarm_1",
            () -> SoundEvent.m_262824_(new ResourceLocation(MOD_ID, "eas_chlorine_alarm_1")));
    public static final RegistryObject<SoundEvent> EAS_EVACUATION_ALARM_1_SOUND = SOUND_EVENTS.register("eas_evacuation_alarm_1",
            () -> SoundEvent.m_262824_(new ResourceLocation(MOD_ID, "eas_evacuation_alarm_1")));
    /**
     * Three named speaker events come first, then nine numbered alerts, speaker_alert_1 through
     * speaker_alert_9.
     */
    public static final RegistryObject<SoundEvent> SPEAKER_ATTENTION_EVACUATE_SOUND = SOUND_EVENTS.register("speaker_attention_evacuate",
            () -> SoundEvent.m_262824_(new ResourceLocation(MOD_ID, "speaker_attention_evacuate")));
    public static final RegistryObject<SoundEvent> SPEAKER_FIRE_DETECTED_SOUND = SOUND_EVENTS.register("speaker_fire_detected",
            () -> SoundEvent.m_262824_(new ResourceLocation(MOD_ID, "speaker_fire_detected")));
    public static final RegistryObject<SoundEvent> SPEAKER_FIRE_SOUND = SOUND_EVENTS.register("speaker_fire",
            () -> SoundEvent.m_262824_(new ResourceLocation(MOD_ID, "speaker_fire")));
    public static final RegistryObject<SoundEvent> SPEAKER_ALERT_1_SOUND = SOUND_EVENTS.register("speaker_alert_1",
            () -> SoundEvent.m_262824_(new ResourceLocation(MOD_ID, "speaker_alert_1")));
    public static final RegistryObject<SoundEvent> SPEAKER_ALERT_2_SOUND = SOUND_EVENTS.register("speaker_alert_2",
            () -> SoundEvent.m_262824_(new ResourceLocation(MOD_ID, "speaker_alert_2")));
    public static final RegistryObject<SoundEvent> SPEAKER_ALERT_3_SOUND = SOUND_EVENTS.register("speaker_alert_3",
            () -> SoundEvent.m_262824_(new ResourceLocation(MOD_ID, "speaker_alert_3")));
    public static final RegistryObject<SoundEvent> SPEAKER_ALERT_4_SOUND = SOUND_EVENTS.register("speaker_alert_4",
            () -> SoundEvent.m_262824_(new ResourceLocation(MOD_ID, "speaker_alert_4")));
    public static final RegistryObject<SoundEvent> SPEAKER_ALERT_5_SOUND = SOUND_EVENTS.register("speaker_alert_5",
            () -> SoundEvent.m_262824_(new ResourceLocation(MOD_ID, "speaker_alert_5")));
    public static final RegistryObject<SoundEvent> SPEAKER_ALERT_6_SOUND = SOUND_EVENTS.register("speaker_alert_6",
            () -> SoundEvent.m_262824_(new ResourceLocation(MOD_ID, "speaker_alert_6")));
    public static final RegistryObject<SoundEvent> SPEAKER_ALERT_7_SOUND = SOUND_EVENTS.register("speaker_alert_7",
            () -> SoundEvent.m_262824_(new ResourceLocation(MOD_ID, "speaker_alert_7")));
    public static final RegistryObject<SoundEvent> SPEAKER_ALERT_8_SOUND = SOUND_EVENTS.register("speaker_alert_8",
            () -> SoundEvent.m_262824_(new ResourceLocation(MOD_ID, "speaker_alert_8")));
    /**
     * Last sound event registered.
     */
    public static final RegistryObject<SoundEvent> SPEAKER_ALERT_9_SOUND = SOUND_EVENTS.register("speaker_alert_9",
            () -> SoundEvent.m_262824_(new ResourceLocation(MOD_ID, "speaker_alert_9")));

    /**
     * First of six tabs, registered as fire_alarm_safety. Each tab builder is a supplier, and its
     * ItemStack lambda and entry lambda call get() on item handles. Those calls happen when the
     * lambdas run, not when the class loads, which is after items are registered. The string
     * passed to Component.m_237115_ is itemGroup.firealarm.
     */
    public static final RegistryObject<CreativeModeTab> FIRE_ALARM_TAB = CREATIVE_MODE_TABS.register("fire_alarm_safety",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.firealarm"))
                    .m_257737_(() -> new ItemStack(FIRE_ALARM_PANEL_ITEM.get()))
                    .m_257501_((parameters, output) -> {
                        // The entry calls run in the order written, so the listing order is set
                        // here; this tab mixes the panel, crafting table, speaker, sprinklers,
                        // pipes, water tank, test block and the e-stop devices.
                        output.m_246326_(FIRE_ALARM_PANEL_ITEM.get());
                        output.m_246326_(FIRE_ALARM_CRAFTING_TABLE_ITEM.get());
                        output.m_246326_(SPEAKER_ITEM.get());
                        output.m_246326_(SPRINKLER_ITEM.get());
                        output.m_246326_(CEILING_FACING_SPRINKLER_ITEM.get());
                        output.m_246326_(PIPE_ITEM.get());
                        output.m_246326_(INDUSTRIAL_PIPE_ITEM.get());
                        output.m_246326_(VERTICAL_PIPE_ITEM.get());
                        output.m_246326_(VERTICAL_SHIFT_PIPE_ITEM.get());
                        output.m_246326_(PIPE_TURN_ITEM.get());
                        output.m_246326_(INDUSTRIAL_PIPE_TURN_ITEM.get());
                        output.m_246326_(PIPE_ELBOW_ITEM.get());
                        output.m_246326_(INDUSTRIAL_PIPE_ELBOW_ITEM.get());
                        output.m_246326_(PIPE_ADAPTER_ITEM.get());
                        output.m_246326_(PIPED_SPRINKLER_ITEM.get());
                        output.m_246326_(WATER_TANK_ITEM.get());
                        // The test block's item is listed among the safety entries.
                        output.m_246326_(TEST_BLOCK_ITEM.get());
                        output.m_246326_(E_STOP_ALARM_ITEM.get());
                        output.m_246326_(E_STOP_PULL_STATION_ITEM.get());
                        output.m_246326_(E_LINK_ADD_POWER_ITEM.get());
                        output.m_246326_(E_LINK_REMOVE_POWER_ITEM.get());
                        output.m_246326_(E_STOP_PANEL_ITEM.get());
                        output.m_246326_(E_STOP_STATUS_PANEL_ITEM.get());
                    })
                    .m_257652_());
    /**
     * Alarms tab. Its fourteen entries match the blocks listed in FIRE_ALARM_BLOCK_ENTITY one for
     * one.
     */
    public static final RegistryObject<CreativeModeTab> FIRE_ALARM_ALARMS_TAB = CREATIVE_MODE_TABS.register("fire_alarm_alarms",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.firealarm.alarms"))
                    .m_257737_(() -> new ItemStack(FIRE_ALARM_ITEM.get()))
                    .m_257501_((parameters, output) -> {
                        // The same FIRE_ALARM_ITEM is used both for the tab's ItemStack supplier
                        // and as the first entry.
                        output.m_246326_(FIRE_ALARM_ITEM.get());
                        output.m_246326_(SYSTEM_SENSOR_SPECTRALERT_ADVANCE_ITEM.get());
                        output.m_246326_(SIMPLEX_4906_9103_TRUEALERT_ITEM.get());
                        output.m_246326_(SIMPLEX_4906_9103_TRUEALERT_HORN_ITEM.get());
                        output.m_246326_(SIMPLEX_4906_9127_TRUEALERT_HORN_ITEM.get());
                        output.m_246326_(SIMPLEX_4906_9104_CEILING_MULTI_STROBE_ITEM.get());
                        output.m_246326_(SIMPLEX_4906_9104_CEILING_MULTI_STROBE_HORN_ITEM.get());
                        output.m_246326_(SYSTEM_SENSOR_PC2R_WHITE_ITEM.get());
                        output.m_246326_(SYSTEM_SENSOR_PC2R_WHITE_HORN_ITEM.get());
                        output.m_246326_(SYSTEM_SENSOR_PC2R_RED_ITEM.get());
                        output.m_246326_(SYSTEM_SENSOR_PC2R_RED_HORN_ITEM.get());
                        output.m_246326_(SIMPLEX_4906_9104_WALL_VERTICAL_STROBE_ITEM.get());
                        output.m_246326_(SIMPLEX_4906_9104_WALL_VERTICAL_STROBE_HORN_ITEM.get());
                        // Wheelock is listed here rather than in the emergency alert tab.
                        output.m_246326_(EAS_WHEELOCK_MT_24_LSM_ITEM.get());
                    })
                    .m_257652_());
    /**
     * The pull stations tab lists the four blocks that share PULL_STATION_BLOCK_ENTITY.
     */
    public static final RegistryObject<CreativeModeTab> FIRE_ALARM_PULL_STATIONS_TAB = CREATIVE_MODE_TABS.register("fire_alarm_pull_stations",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.firealarm.pull_stations"))
                    .m_257737_(() -> new ItemStack(PULL_STATION_ITEM.get()))
                    .m_257501_((parameters, output) -> {
                        output.m_246326_(PULL_STATION_ITEM.get());
                        output.m_246326_(NOTIFIER_NBG_12L_ITEM.get());
                        output.m_246326_(STI_WRP2_R_01_CL_CALL_POINT_ITEM.get());
                        output.m_246326_(SPRINKLER_ACTIVATION_PULL_STATION_ITEM.get());
                    })
                    .m_257652_());
    /**
     * The detectors tab also holds the random fire starter, the power block, both F_WATCH blocks
     * and the entity detector.
     */
    public static final RegistryObject<CreativeModeTab> FIRE_ALARM_DETECTORS_TAB = CREATIVE_MODE_TABS.register("fire_alarm_detectors",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.firealarm.detectors"))
                    .m_257737_(() -> new ItemStack(SMOKE_DETECTOR_ITEM.get()))
                    .m_257501_((parameters, output) -> {
                        output.m_246326_(SMOKE_DETECTOR_ITEM.get());
                        output.m_246326_(HEAT_DETECTOR_ITEM.get());
                        output.m_246326_(RANDOM_FIRE_STARTER_ITEM.get());
                        output.m_246326_(POWER_BLOCK_ITEM.get());
                        output.m_246326_(F_WATCH_ITEM.get());
                        output.m_246326_(F_WATCH_TOP_ITEM.get());
                        output.m_246326_(ENTITY_DETECTOR_ITEM.get());
                    })
                    .m_257652_());
    /**
     * The emergency lights tab holds only the red and white lights.
     */
    public static final RegistryObject<CreativeModeTab> EMERGENCY_LIGHTS_TAB = CREATIVE_MODE_TABS.register("emergency_lights",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.firealarm.emergency_lights"))
                    .m_257737_(() -> new ItemStack(EMERGENCY_LIGHT_RED_ITEM.get()))
                    .m_257501_((parameters, output) -> {
                        output.m_246326_(EMERGENCY_LIGHT_RED_ITEM.get());
                        output.m_246326_(EMERGENCY_LIGHT_WHITE_ITEM.get());
                    })
                    .m_257652_());
    /**
     * The emergency alert tab also lists the camera and camera viewer after the EAS devices.
     */
    public static final RegistryObject<CreativeModeTab> EMERGENCY_ALERT_TAB = CREATIVE_MODE_TABS.register("emergency_alert_system",
            () -> CreativeModeTab.builder()
                    .m_257941_(Component.m_237115_("itemGroup.firealarm.emergency_alert"))
                    .m_257737_(() -> new ItemStack(EAS_EATON_RSSB_24MCW_ALW_ITEM.get()))
                    .m_257501_((parameters, output) -> {
                        output.m_246326_(EAS_EATON_RSSB_24MCW_ALW_ITEM.get());
                        output.m_246326_(EAS_BLUEPOINT_SBK_R_ITEM.get());
                        output.m_246326_(EAS_BLUEPOINT_L_SERIES_CEILING_STROBE_ITEM.get());
                        output.m_246326_(EAS_MS190_MINI_SIREN_WALL_ITEM.get());
                        output.m_246326_(EAS_MS190_MINI_SIREN_TOP_ITEM.get());
                        output.m_246326_(EAS_PULL_STATION_ITEM.get());
                        output.m_246326_(EAS_BLUEPOINT_NBG_12L_ITEM.get());
                        output.m_246326_(EAS_MICROM_MS_703U_EMERGENCY_MANUAL_STATION_ITEM.get());
                        output.m_246326_(EAS_FA_106R_PANEL_ITEM.get());
                        // The camera items close the emergency alert tab.
                        output.m_246326_(CAMERA_ITEM.get());
                        output.m_246326_(CAMERA_VIEWER_ITEM.get());
                    })
                    .m_257652_());

    /**
     * Forge calls this once while loading the mod. The registers have to be attached to the mod
     * event bus here, during construction, because the registry events they listen for fire after
     * construction; a register attached later would miss them.
     */
    public FireAlarmMod() {
        // The mod-specific bus that carries the registry events, distinct from the game-wide event
        // bus.
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Registers FireAlarmConfig.SPEC as a COMMON config, so it applies on both client and
        // server.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, FireAlarmConfig.SPEC);
        // Runs only on the physical client. The supplier wrapping a method reference keeps
        // FireAlarmClientEvents from being loaded on a dedicated server.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> FireAlarmClientEvents::registerConfigScreen);
        // Attaching order here does not set registration order: Forge fires the registry events in
        // its own sequence, with blocks before items and block-entity types. That sequence is what
        // lets the later suppliers call get() on block handles.
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        BLOCK_ENTITY_TYPES.register(modEventBus);
        ENTITY_TYPES.register(modEventBus);
        SOUND_EVENTS.register(modEventBus);
        CREATIVE_MODE_TABS.register(modEventBus);
        // Menus are attached last of the seven registers; as with the others, only attachment, not
        // the event order, happens here.
        MENU_TYPES.register(modEventBus);
        // Called directly in the constructor after all registers are attached, not from an event
        // listener.
        FireAlarmNetworking.register();
    }

    /**
     * Starts from Blocks.f_50075_, then chains m_60913_(1.5f, 6.0f), m_60918_ with
     * SoundType.f_56743_, and m_60955_(). Every block in this class calls this method separately,
     * and several then chain their own state function, or a second sound type in the crafting
     * table's case, onto the result.
     */
    private static BlockBehaviour.Properties deviceProperties() {
        return BlockBehaviour.Properties.m_60926_(Blocks.f_50075_)
                .m_60913_(1.5f, 6.0f)
                .m_60918_(SoundType.f_56743_)
                .m_60955_();
    }

    /**
     * Registers a BlockItem with default Item.Properties under name. block.get() stays inside the
     * supplier, so it is resolved during the item registry event, after blocks exist. For example,
     * blockItem("pipe", PIPE) yields firealarm:pipe holding the block registered as
     * firealarm:pipe.
     */
    private static RegistryObject<Item> blockItem(String name, RegistryObject<Block> block) {
        return ITEMS.register(name, () -> new BlockItem(block.get(), new Item.Properties()));
    }
}
