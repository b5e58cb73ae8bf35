package alriza.renzhedazhanjiangshi;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class raw {
        public static final int chooseicon=0x7f040000;
        public static final int fanhui=0x7f040001;
        public static final int fengmian=0x7f040002;
        public static final int game_fail=0x7f040003;
        public static final int game_finish=0x7f040004;
        public static final int gamefinish=0x7f040005;
        public static final int gameover=0x7f040006;
        public static final int huifuxieliang=0x7f040007;
        public static final int jianyu=0x7f040008;
        public static final int kuai_huan=0x7f040009;
        public static final int kuai_xiao3=0x7f04000a;
        public static final int kuai_xiao4=0x7f04000b;
        public static final int kuai_xiao5=0x7f04000c;
        public static final int level_0_0=0x7f04000d;
        public static final int level_0_1=0x7f04000e;
        public static final int level_0_2=0x7f04000f;
        public static final int level_0_3=0x7f040010;
        public static final int level_0_4=0x7f040011;
        public static final int level_0_5=0x7f040012;
        public static final int level_0_6=0x7f040013;
        public static final int level_0_7=0x7f040014;
        public static final int level_0_8=0x7f040015;
        public static final int lose=0x7f040016;
        public static final int n_act_0=0x7f040017;
        public static final int n_act_1=0x7f040018;
        public static final int n_act_2=0x7f040019;
        public static final int n_act_3=0x7f04001a;
        public static final int p_act_0=0x7f04001b;
        public static final int p_act_1=0x7f04001c;
        public static final int p_act_2=0x7f04001d;
        public static final int p_act_3=0x7f04001e;
        public static final int p_act_4=0x7f04001f;
        public static final int p_act_5=0x7f040020;
        public static final int queren=0x7f040021;
        public static final int shuxingtisheng=0x7f040022;
        public static final int sound_type_0_0=0x7f040023;
        public static final int sound_type_0_1=0x7f040024;
        public static final int sound_type_0_10=0x7f040025;
        public static final int sound_type_0_11=0x7f040026;
        public static final int sound_type_0_2=0x7f040027;
        public static final int sound_type_0_3=0x7f040028;
        public static final int sound_type_0_4=0x7f040029;
        public static final int sound_type_0_5=0x7f04002a;
        public static final int sound_type_0_6=0x7f04002b;
        public static final int sound_type_0_7=0x7f04002c;
        public static final int sound_type_0_8=0x7f04002d;
        public static final int sound_type_0_9=0x7f04002e;
        public static final int xuanfeng=0x7f04002f;
        public static final int zhaohuan=0x7f040030;
    }
    public static final class string {
        public static final int app_name=0x7f060001;
        public static final int hello=0x7f060000;
        public static final int testtt=0x7f060002;
    }
}
